/*
 * Fragment shown during logout that only inflates the logging-out layout.
 */
package com.ixretec.ixretec.ui.login

import androidx.fragment.app.Fragment
import com.chainelsbv.ixretec.heusden.R

class LoggingOutFragment : Fragment(R.layout.fragment_logging_out)
