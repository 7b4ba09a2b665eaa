/*
 * Lets a user pick files and attach them to an issue in two stages: Uploader first stores the
 * selected files, then the stored files are passed to viewModel.uploadFiles. onViewCreated must
 * run first, because it sets up the child FilePickerFragment that the upload click reads from and
 * installs that click listener. While a request runs, the progress bar is shown and the upload
 * button is disabled, and a failure in either stage restores both. Only the second stage's states
 * are forwarded to resultCallback.
 */
package assignees.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.ui.uploader.FilePickerFragment
import com.chainelsbv.ixretec.heusden.R
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import upload.UploadedFile
import upload.Uploader
import views.ViewUtils

@Suppress("DEPRECATION")
class IssueFileFragment : HiltIssueFileFragment() {

    @Inject lateinit var uploader: Uploader
    private lateinit var filePicker: FilePickerFragment

    companion object IssueFileFactory {
        fun newInstance(issueId: String): IssueFileFragment {
            return IssueFileFragment().apply {
                arguments = Bundle().apply {
                    putString("issueId", issueId)
                }
            }
        }
    }

    private fun handleUploadClick(view: View) {
        // An empty selection does nothing at all, so the button stays enabled and no progress is
        // shown.
        if (filePicker.getSelectedFiles().isEmpty()) {
            return
        }
        val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
        ViewUtils.show(progressBar)
        // Disabling the button keeps a second click from starting a parallel upload while this one
        // runs.
        requireView().findViewById<Button>(R.id.uploadButton).isEnabled = false

        val selectedFiles = filePicker.getSelectedFiles()
        // The company id comes from the issue already loaded in viewModel.issueResource, so that
        // resource must hold data before the button is pressed.
        val companyId = viewModel.issueResource.value!!.data!!.company.id
        val listener = object : Uploader.UploadListener {
            // A failed store resets the progress bar and the button and shows a snackbar on the
            // clicked view; resultCallback is not told of this failure.
            override fun onError(message: String, error: Exception) {
                val progressBar = requireView().findViewById<ProgressBar>(R.id.progressBar)
                ViewUtils.hide(progressBar)
                requireView().findViewById<Button>(R.id.uploadButton).isEnabled = true
                Snackbar.make(view, R.string.snackbar_upload_error, Snackbar.LENGTH_LONG).show()
            }
            override fun onSuccess(files: List<UploadedFile>) {
                // The files the upload stored are attached to the issue.
                val images = files.map { it.file }

                // Observed with viewLifecycleOwner, so the observer is removed when this
                // fragment's view is destroyed.
                viewModel.uploadFiles(images)
                    .observe(viewLifecycleOwner, object : ResourceObserver<Resource<Void>>() {
                        override fun onLoading(resource: Resource<Void>) {
                            resultCallback?.onLoading(resource)
                        }

                        // On success the button stays disabled and the progress bar stays visible;
                        // what happens next is left to resultCallback.
                        override fun onSuccess(resource: Resource<Void>) {
                            resultCallback?.onSuccess(resource)
                        }

                        override fun onError(resource: Resource<Void>) {
                            resultCallback?.onError(resource)
                            requireView().findViewById<Button>(R.id.uploadButton).isEnabled = true
                            val pb = requireView().findViewById<ProgressBar>(R.id.progressBar)
                            ViewUtils.hide(pb)
                        }

                    })
            }

            // Upload progress is not shown anywhere.
            override fun onProgress(progress: Int) {}

        }
        uploader.upload(selectedFiles, companyId, listener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contextThemeWrapper = androidx.appcompat.view.ContextThemeWrapper(activity, R.style.Ixretec_Theme)
        // The cloned inflater applies Ixretec_Theme to this layout only, leaving the activity's
        // own theme unchanged.
        val localInflater = inflater.cloneInContext(contextThemeWrapper)

        return localInflater.inflate(R.layout.dialog_issue_add_file, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Check if the fragment is already in the container
        if (childFragmentManager.findFragmentById(R.id.file_picker_fragment) == null) {
            // Create and add the fragment using the factory method
            filePicker = FilePickerFragment.newInstance(
                FilePickerFragment.LayoutManager.LINEAR, // Layout manager type
                FilePickerFragment.PickerOrientation.HORIZONTAL, // Picker orientation
                false,
                true,
                R.string.select
            )

            // Add the fragment to the container view
            val transaction = childFragmentManager.beginTransaction()
            // filePicker is assigned before the commit, so the reference is usable as soon as
            // onViewCreated returns, even though the transaction itself runs later.
            transaction.add(
                R.id.file_picker_fragment,
                filePicker,
                FilePickerFragment::class.java.simpleName
            ).commit()
        } else {
            // If the fragment is already added, retrieve its reference
            filePicker = childFragmentManager.findFragmentById(R.id.file_picker_fragment) as FilePickerFragment
        }

        // The listener is set after filePicker is assigned in both branches, so handleUploadClick
        // never finds it uninitialized.
        requireView().findViewById<Button>(R.id.uploadButton).setOnClickListener { view -> handleUploadClick(view) }

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

}
