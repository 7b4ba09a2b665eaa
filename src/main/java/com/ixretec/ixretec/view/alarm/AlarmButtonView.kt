/*
 * Shows either a bell image or a counter text. setText with null shows the bell and resets the
 * counter to "3", and any other text shows the counter with that text in place of the bell.
 */
package com.ixretec.ixretec.view.alarm

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import databinding.AlarmButtonViewBinding
import views.ViewUtils

class AlarmButtonView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {


    private lateinit var binding: AlarmButtonViewBinding

    init {
        initView(context, attrs)
    }

    private fun initView(context: Context, attributes: AttributeSet) {
        val inflater = LayoutInflater.from(context)
        binding = AlarmButtonViewBinding.inflate(inflater, this, true)

        // Starts in the bell state, with the counter hidden and holding "3".
        setText(null)
    }

    fun setText(sequence: CharSequence?) {
        if (sequence == null) {
            ViewUtils.hide(binding.counter)
            ViewUtils.show(binding.belImage)
            binding.counter.text = "3"
        } else {
            ViewUtils.show(binding.counter)
            ViewUtils.hide(binding.belImage)
            binding.counter.text = sequence
        }
    }
}
