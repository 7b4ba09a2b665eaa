/*
 * Shows a full-screen dialog built from a fixed wrapper layout: a toolbar with a tinted close
 * icon, a title and an optional menu, above a container that each subclass fills with its own view
 * binding. onViewCreated sets up the toolbar first and then asks the subclass for its content.
 * requireBinding works only between onViewCreated and onDestroyView.
 */
package ui.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import app.binding.DialogFullScreenWrapperBinding
import extensions.viewBinding
import com.ixretec.ixretec.util.resolveAttribute
import com.chainelsbv.ixretec.heusden.R

abstract class BaseFullScreenDialog<V: ViewBinding> : DialogFragment(R.layout.dialog_full_screen_wrapper), Toolbar.OnMenuItemClickListener {
	protected val dialogBinding by viewBinding(DialogFullScreenWrapperBinding::bind)
	/**
	 * Holds the subclass's content binding, which is set in onViewCreated and cleared in
	 * onDestroyView.
	 */
	private var viewBinding: V? = null

	private val onNavigationClick = View.OnClickListener {
		dismiss()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NORMAL, R.style.FullScreenDialog)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		viewBinding = null
	}

	override fun onStart() {
		super.onStart()
		dialog?.window?.setWindowAnimations(R.style.FullScreenDialogAnimation)
		dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// mutate() gives this drawable its own state, so the tint below does not change other
		// users of the same icon resource.
		val drawable = AppCompatResources.getDrawable(requireContext(), R.drawable.sc_x)?.apply { mutate() }!!
		val color = dialogBinding.appBar.context.resolveAttribute(android.R.attr.colorControlNormal)
		// tint the close icon with the theme's control color
		DrawableCompat.setTint(drawable, color)
		dialogBinding.toolbar.navigationIcon = drawable
		dialogBinding.toolbar.setNavigationOnClickListener(onNavigationClick)
		dialogBinding.toolbar.setTitle(getTitleResId())
		// optional toolbar menu
		getMenuResId()?.let {
			dialogBinding.toolbar.inflateMenu(it)
		}
		// Menu clicks go to onMenuItemClick, which each subclass must implement because this class
		// is abstract.
		dialogBinding.toolbar.setOnMenuItemClickListener(this)

		// The content is created last, so the toolbar is already set up when the subclass builds
		// its views.
		viewBinding = createContent(dialogBinding.fullScreenDialogContent)
	}

	/**
	 * Throws if called before onViewCreated or after onDestroyView, because the binding is null
	 * then.
	 */
	protected fun requireBinding(): V {
		return viewBinding!!
	}

	abstract fun getTitleResId(): Int

	abstract fun getMenuResId(): Int?

	abstract fun createContent(parent: ViewGroup): V

	/**
	 * Returns the same style that onCreate passes to setStyle.
	 */
	override fun getTheme(): Int {
		return R.style.FullScreenDialog
	}
}
