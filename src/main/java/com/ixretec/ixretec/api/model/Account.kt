package com.ixretec.ixretec.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A person's account. [activeCompany] is the id of the company the account acts for now;
 * [companyId] is the company an account is shown with when it comes from a company's list (an
 * assignee, a member).
 */
data class Account(
    val id: String,
    val name: String,
    val email: String? = null,
    val contact: Contact? = null,
    val function: String? = null,
    val functions: List<String>? = null,
    val image: File? = null,
    val companies: List<Company>? = null,
    val roles: List<Role>? = null,
    val activeCompany: String,
    val companyId: String? = null,
    val visibility: Visibility? = null,
    val privacy: List<Privacy>? = null,
    val signupRequest: SignupRequest? = null,
    val permissions: List<String>? = null
) : Serializable {

    /**
     * The company of this account with the given id, or null when the account has none with it.
     */
    fun getCompany(id: String): Company? = companies?.firstOrNull { it.id == id }

    enum class Visibility {
        PUBLIC,
        PRIVATE
    }

    /**
     * Whether one contact field ("email", "phone") is hidden from other members. The key is the
     * one the sign-up request sends.
     */
    data class Privacy(
        val field: String,
        @SerializedName("is_hidden") val isHidden: Boolean
    ) : Serializable
}
