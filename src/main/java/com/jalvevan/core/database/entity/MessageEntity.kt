/*
 * Immutable chat-message record whose status field holds one of the integer codes in the companion
 * object, starting at STATUS_SENDING by default.
 */
package com.jalvevan.core.database.entity

data class MessageEntity(
    val id: Long,
    val ownerId: Long,
    val chatId: String,
    val tmpId: String? = null,
    val sendId: Long,
    val recvId: Long? = null,
    val groupId: Long? = null,
    val type: Int,
    val content: String,
    val sendTime: Long,
    val status: Int = STATUS_SENDING,
    val selfSend: Boolean = false,
    val receipt: Boolean = false,
    val readedCount: Int = 0,
    val receiptOk: Boolean = false,
    val atUserIds: String? = null,
    val quoteMessageId: Long? = null,
    val quoteMessageJson: String? = null,
    val isDeleted: Boolean = false,
    val localPath: String? = null
) {
    /**
     * Status codes run 0 to 4; as const vals they are inlined as plain Ints wherever status is
     * compared or set.
     */
    companion object {
        const val STATUS_SENDING = 0
        const val STATUS_SENT = 1
        const val STATUS_DELIVERED = 2
        const val STATUS_READ = 3
        const val STATUS_FAILED = 4
    }
}
