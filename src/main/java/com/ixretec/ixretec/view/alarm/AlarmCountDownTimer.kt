package com.ixretec.ixretec.view.alarm

import android.os.CountDownTimer
import views.ViewUtils
import kotlin.math.floor
import kotlin.math.roundToInt

class AlarmCountDownTimer internal constructor(private val countDownView: AlarmButtonCountDownView
) : CountDownTimer(3100L, 100L) {
    private var secondsLeft = 3

    override fun onTick(millisUntilFinished: Long) {
        val newSecondsLeft = floor(millisUntilFinished.toFloat() / 1000.0).toInt()

        // The check uses rounded seconds, but the floored value is shown. At 2600 ms, 3 still
        // matches. At 2400 ms, 2 differs, so "2" is shown.
        if ((millisUntilFinished / 1000f).roundToInt() != secondsLeft) {
            secondsLeft = newSecondsLeft
            countDownView.binding.toggleButton.setText(secondsLeft.toString())
        }
    }

    override fun onFinish() {
        // The count-down is over, so the next tap starts a new one instead of cancelling.
        countDownView.running = false
        countDownView.binding.toggleButton.setText("0")
        ViewUtils.hide(countDownView.binding.cancelHint)
        // The switch's checked state tells whether the alarm is a test.
        countDownView.listener?.onCountdownFinished(countDownView.binding.testSwitch.isChecked)
    }
}
