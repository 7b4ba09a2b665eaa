package com.ixretec.ixretec.ui.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.repository.MemberRepository
import com.ixretec.ixretec.api.model.MemberAccount
import com.ixretec.ixretec.api.model.MemberCompanyEntity
import com.ixretec.ixretec.mvp.Resource

/**
 * The profile CompanyActivity shows: a company with its people, or an account, chosen by the
 * activity's extras. Each is served from the member cache and fetched when missing there.
 */
class CompanyViewModel(
    memberRepository: MemberRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val companyId: String? = savedStateHandle[CompanyActivity.EXTRA_COMPANY_ID]
    private val accountId: String? = savedStateHandle[CompanyActivity.EXTRA_ACCOUNT_ID]

    val company: LiveData<Resource<MemberCompanyEntity>> =
        companyId?.let { memberRepository.getProfile(it, true) } ?: MutableLiveData()

    val people: LiveData<Resource<List<MemberAccount>>> =
        companyId?.let { memberRepository.getAccountsOfCompany(it, true) } ?: MutableLiveData()

    val account: LiveData<Resource<MemberAccount>> =
        accountId?.let { memberRepository.getAccount(it, true) } ?: MutableLiveData()
}
