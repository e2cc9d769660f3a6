/*
 * Click handler bound to one uploaded image, which asks the view model to remove it by id.
 */
package com.jalvevan.feature.profile.presentation.complaint

internal class RemoveImageAction(
    private val viewModel: ComplaintInitiateViewModel,
    private val image: UploadImage
) : () -> Unit {
    override fun invoke() {
        viewModel.removeImage(image.id)
    }
}
