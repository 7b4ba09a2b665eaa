/*
 * Pairs an account id with the Environment it belongs to.
 */
package app.repository

import com.ixretec.ixretec.api.model.Environment

data class ActiveState(val accountId: String, val environment: Environment)
