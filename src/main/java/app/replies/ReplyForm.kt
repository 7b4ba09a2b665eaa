package app.replies

import com.afollestad.vvalidator.DestroyLifecycleObserver
import com.afollestad.vvalidator.ValidationContainer
import com.afollestad.vvalidator.form.Form

/**
 * Create reply form for further validation
 * and observe its lifecycle.
 *
 * @receiver Context owner must live within represented context
 * @param builder assign rules and build form
 * @return built and ready to use reply form
 */
fun ReplyViewHandler.createReplyForm(builder: (Form.() -> Unit)): Form {

    val context = this.context
    // The empty anonymous subclass only carries the context; the form validates against it.
    val validationContext = object : ValidationContainer(context) {}

    val form = Form(validationContext)
    // Rules must be added before start() so the started form includes them.
    builder(form)

    // Prevent leaks while destroying view
    lifecycle.addObserver(DestroyLifecycleObserver(form))

    return form.start()
}
