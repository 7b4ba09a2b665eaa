/*
 * Wraps a toggle button in a three-second alarm count-down. A tap starts the timer and hides the
 * test switch, and a second tap before the end cancels it and brings the switch back. The timer
 * holds this view: it rewrites the button text as the seconds fall, and on finish it clears
 * running and passes the switch's checked state to the listener.
 */
package com.ixretec.ixretec.view.alarm

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.LinearLayout
import databinding.AlarmButtonCountdownBinding
import com.chainelsbv.ixretec.heusden.R
import views.ViewUtils

class AlarmButtonCountDownView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    fun interface OnCountdownListener {
        fun onCountdownFinished(test: Boolean)
    }

    internal lateinit var binding: AlarmButtonCountdownBinding
        private set
    var listener: OnCountdownListener? = null
    /**
     * The timer also writes this and sets it false on finish, so the click handler chooses between
     * start and cancel by the timer's state.
     */
    internal var running = false
    private val timer: CountDownTimer = AlarmCountDownTimer(this)

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attributes: AttributeSet) {
        inflate(context, R.layout.alarm_button_countdown, this)

        binding = AlarmButtonCountdownBinding.bind(this)

        binding.toggleButton.setOnClickListener {
            if (running) {
                cancelCountdown()
            } else {
                startCountdown()
            }
        }
    }

    private fun startCountdown() {
        running = true
        timer.start()
        // Set here because the timer's tick rewrites the text only once the rounded seconds differ
        // from its own count, which starts at 3.
        binding.toggleButton.setText("3")
        // Locked and hidden so the test choice cannot change mid-count, since onFinish reads it.
        binding.testSwitch.isEnabled = false
        ViewUtils.hide(binding.testSwitch)
        ViewUtils.show(binding.cancelHint)
    }

    override fun onDetachedFromWindow() {
        // A screen that goes lets its count-down go too, so no alarm is raised after it.
        timer.cancel()
        super.onDetachedFromWindow()
    }

    private fun cancelCountdown() {
        running = false
        timer.cancel()
        binding.toggleButton.setText(null)
        binding.testSwitch.isEnabled = true
        ViewUtils.show(binding.testSwitch)
        ViewUtils.hide(binding.cancelHint)
    }
}
