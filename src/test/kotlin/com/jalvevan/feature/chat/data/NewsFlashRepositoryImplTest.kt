/*
 * Checks NewsFlashRepositoryImpl against a real Retrofit NewsFlashApi pointed at MockWebServer. A
 * success page and then a failure response are queued, and the two listNewsFlash calls consume
 * them in that order.
 */
package com.jalvevan.feature.chat.data

import com.jalvevan.core.common.result.Result
import com.jalvevan.core.domain.model.NewsFlashArticle
import com.jalvevan.core.network.api.NewsFlashApi
import com.jalvevan.feature.chat.data.repository.NewsFlashRepositoryImpl
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class NewsFlashRepositoryImplTest {

    @Test
    fun listMapsThePageAndTurnsAFailureCodeIntoAnError() = runBlocking {
        MockWebServer().use { server ->
            val api = Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
                .build().create(NewsFlashApi::class.java)
            val repository = NewsFlashRepositoryImpl(api)
            // The second article has only an id, so it exercises the mapping's defaults: a TEXT
            // content type and an empty mediaUrls list.
            server.enqueue(MockResponse().setBody("""{"code":200,"message":"ok","data":[{"id":5,"title":"T","contentType":"video"},{"id":6}]}"""))
            // A response with code 500 and no data, which the repository must turn into
            // Result.Error carrying the server's message.
            server.enqueue(MockResponse().setBody("""{"code":500,"message":"busy"}"""))

            // The cast throws ClassCastException if the repository returns anything other than
            // Success.
            val page = repository.listNewsFlash(page = 2, size = 10) as Result.Success
            // takeRequest returns the first recorded request, showing that page and size go out as
            // query parameters on that path.
            assertEquals("/news/flash/list?page=2&size=10", server.takeRequest().path)
            assertEquals(listOf(5L, 6L), page.data.map { it.id })
            assertEquals(listOf(NewsFlashArticle.ContentType.VIDEO, NewsFlashArticle.ContentType.TEXT), page.data.map { it.contentType })
            assertTrue(page.data[1].mediaUrls.isEmpty())
            assertEquals("busy", (repository.listNewsFlash() as Result.Error).message)
        }
    }
}
