/*
 * Drives a sign-up flow in which a brand id loads its communities, the user picks a community,
 * then a member type, then a profile, and finally supplies personal data that is sent as an
 * account request. Setting the brand id reloads communities, which are combined with the selected
 * community and the search text to build filtered cards. Choosing a community or a member type
 * rewrites listQuery, which drives the paged member search and the company lookup. Personal fields
 * are plain vars set one by one and read only when validateEmail or createAccount runs, so a
 * community and a profile must be chosen first.
 */
package com.ixretec.ixretec.ui.login.sign_up

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.repository.BrandRepository
import app.repository.MembersRepository
import app.repository.MembersRepository.MemberListQuery
import app.repository.SignupRepository
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.CommunityEntity
import com.ixretec.ixretec.api.model.Contact
import com.ixretec.ixretec.api.model.CreateAccount
import com.ixretec.ixretec.api.model.EntityType
import com.ixretec.ixretec.api.model.FullCompany
import com.ixretec.ixretec.api.model.SearchResponseType
import com.ixretec.ixretec.api.model.SignupValidationRequest
import com.ixretec.ixretec.api.model.SignupValidationResult
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.ui.messages.MessageListViewModel
import com.ixretec.ixretec.ui.turnover.reporting.TurnoverReportingViewModel
import com.chainelsbv.ixretec.heusden.R
import items.CommunityCardItem
import items.EntityTypeOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

class SignUpViewModel(
    private val brandRepository: BrandRepository,
    private val membersRepository: MembersRepository,
    private val signUpRepository: SignupRepository
) : ViewModel() {

    /**
     * Null and false both end up as "not hidden" in createAccount, because only an explicit true
     * counts.
     */
    private var emailHidden: Boolean? = null
    private var phoneHidden: Boolean? = null
    private var email: String? = null
    private var firstName: String? = null
    private var lastName: String? = null
    private var password: String? = null
    private var phone: String? = null

    /**
     * The same instance is handed out by getContact and sent in createAccount, so whatever callers
     * change on it is what gets submitted.
     */
    private val contact = Contact()

    private val brandId = MutableLiveData<String>()
    val selectedMemberType: LiveData<EntityType?>
    val memberTypeOptions: LiveData<List<EntityTypeOption>?>
    fun getPassword() = password

    private val completed = MutableLiveData<Boolean>()
    /**
     * Nothing in this class sets the value; because the type is mutable, observers can also write
     * to it.
     */
    val signUpCompleted: MutableLiveData<Boolean>
        get() = completed

    private val selectedCommunity = MutableStateFlow<CommunityCardItem?>(null)
    private val searchText = MutableStateFlow<String?>(null)
    private val memberType = MutableLiveData<EntityType?>()
    private val communities: LiveData<Resource<List<CommunityEntity>>> = brandId.switchMap { brandRepository.getCommunitiesOfBrand(it, true) }
    /**
     * Only SUCCESS carries the real answer; for example, an empty or null list gives
     * success(false), while ERROR and LOADING always carry false as their data.
     */
    private val hasCommunities: LiveData<Resource<Boolean>> = communities.map {  resource ->
        when(resource.status) {
            Resource.Status.SUCCESS -> Resource.success(!resource.data.isNullOrEmpty())
            Resource.Status.ERROR -> Resource.error(resource.error!!, false)
            Resource.Status.LOADING -> Resource.loading(false)
        }
    }
    /**
     * Recomputed whenever communities, the selection or the search text changes. The name filter
     * is a case-insensitive substring match, and a null query becomes "", which matches every
     * name. Each card's selected flag is null while nothing is selected, and otherwise true or
     * false.
     */
    val communityCards: LiveData<Resource<List<CommunityCardItem>>> = combine(
        communities.asFlow(),
        selectedCommunity,
        searchText
    ) { resource, community, query ->
        val communityCardItems = resource.data?.map {
            CommunityCardItem(
                it.id,
                it.name,
                (it.covers)?.firstOrNull(),
                it.logoResourceSquare,
                community?.let { selected -> it.id == selected.id },
                it.communityMetaData.memberTypes,
                it.communityMetaData.additionalTerms
            )
        }?.filter{ it.name.contains(query ?: "", ignoreCase = true) }

        when(resource.status) {
            // A SUCCESS resource with null data would throw here.
            Resource.Status.SUCCESS -> Resource.success(communityCardItems!!)
            Resource.Status.ERROR -> Resource.error(resource.error!!, communityCardItems)
            Resource.Status.LOADING -> Resource.loading(communityCardItems)
        }
    }.asLiveData(viewModelScope.coroutineContext)
    fun setBrandId(brandId: String) {
        // Skipping an unchanged id keeps switchMap from starting a second load of the same
        // communities.
        if (this.brandId.value != brandId)
            this.brandId.value = brandId
    }
    val company: LiveData<FullCompany?>
    private fun findCompany(id: String): FullCompany? =
        communities.value?.data?.first { it.id == id }
    private val listQuery: MutableLiveData<MemberListQuery>
    val memberCards: Flow<PagingData<ProfileListItem>>
    private var mailValidity: MutableLiveData<Boolean>
    private var selectedProfile: MutableLiveData<ProfileListItem>

    /**
     * Every read of this getter starts a new request. It throws if no community or profile is
     * selected, or if email, names or password are still null.
     */
    val createAccount: LiveData<Resource<Void?>>
        get() {
            val communityId = listQuery.value!!.communityId
            val profileId = selectedProfile.value!!.id

            return signUpRepository.createAccount(
                CreateAccount(
                    communityId = communityId,
                    roleId = profileId,
                    email = email!!,
                    firstName = firstName!!,
                    lastName = lastName!!,
                    password = password!!,
                    passwordChanged = true,
                    contact = contact,
                    phone = phone,
                    publicVisibility = listOf(
                        mapOf("field" to "email", "is_hidden" to (emailHidden == true)),
                        mapOf("field" to "phone", "is_hidden" to (phoneHidden == true))
                    )
                )
            )
        }

    fun setSearchQuery(query: String?) {
        // Does nothing until a community has been selected, because listQuery has no value before
        // then. Only the query map is replaced and the other fields are kept.
        listQuery.value = listQuery.value?.copy(query = mapOf("q" to (query ?: "")))
    }

    fun setFirstName(firstName: String?) {
        this.firstName = firstName
    }

    fun setPhone(phone: String?) {
        this.phone = phone
    }

    fun setLastName(lastName: String?) {
        this.lastName = lastName
    }

    fun setPassword(password: String?) {
        this.password = password
    }

    fun selectCommunity(communityCardItem: CommunityCardItem) {
        // A new community starts a fresh company search with an empty query. The member type and
        // profile are cleared so choices made for the previous community do not carry over.
        if (selectedCommunity.value != communityCardItem) {
            selectedCommunity.value = communityCardItem
            listQuery.value = MemberListQuery(
                communityCardItem.id,
                SearchResponseType.COMPANIES, mapOf("q" to ""), false, include = "households"
            )
            memberType.value = null
            selectedProfile.value = null
        }
    }

    fun selectMemberType(memberType: EntityType) {
        if (this.memberType.value != memberType) {
            this.memberType.value = memberType
            // Needs a selected community, or the !! throws. HOUSEHOLD searches households; every
            // other type searches companies.
            listQuery.value =
                listQuery.value!!.copy(type = when (memberType) {
                    EntityType.HOUSEHOLD -> SearchResponseType.HOUSEHOLD
                    else -> SearchResponseType.COMPANIES
                })
            selectedProfile.value = null
        }
    }

    fun setEmailHidden(emailHidden: Boolean?) {
        this.emailHidden = emailHidden
    }

    fun setPhoneHidden(phoneHidden: Boolean?) {
        this.phoneHidden = phoneHidden
    }

    fun validateEmail(mail: String): LiveData<Resource<SignupValidationResult?>> {
        // The address is stored before the result is known, so createAccount later uses the last
        // address passed here.
        email = mail
        val communityId = listQuery.value!!.communityId
        val profileId = selectedProfile.value!!.id

        return signUpRepository.verifyEmail(SignupValidationRequest(communityId, profileId, mail))
    }

    val title: LiveData<TurnoverReportingViewModel.Title>

    init {
        selectedMemberType = memberType
        // Stays null until the selected card has member types. While no type is chosen, every
        // option's flag is null; for example, types [A, B] with B chosen give A false and B true.
        memberTypeOptions = MessageListViewModel.CombinedLiveData(
            getSelectedCommunity(), memberType
        ) { card, selectedType ->
            card?.memberTypes?.map {
                EntityTypeOption(
                    it,
                    card.name,
                    if (selectedType == null) null else selectedType == it
                )
            }
        }

        listQuery = MutableLiveData()
        // Nothing is emitted until a community sets listQuery. Identical queries are skipped, a
        // newer query cancels the running search, and the pages are cached for as long as
        // viewModelScope lives.
        memberCards = listQuery.asFlow().distinctUntilChanged().flatMapLatest(membersRepository::searchMembers).cachedIn(viewModelScope)
        // Looks the company up in communities as loaded at the moment listQuery changes.
        company = listQuery.map { it?.communityId?.let(::findCompany) }
        mailValidity = MutableLiveData()
        selectedProfile = MutableLiveData()

        // Only HOUSEHOLD gets the household title; any other value, including null, gets the
        // company title.
        title = memberType.map { TurnoverReportingViewModel.Title(
            if (it == EntityType.HOUSEHOLD) R.string.signup_title_select_household else R.string.signup_title_select_company
        )}
    }

    /**
     * Returns the mutable flow itself, so writes to it by the UI are what filter communityCards.
     */
    fun getSearchText() = searchText

    /**
     * Each call wraps the state flow in a new LiveData.
     */
    fun getSelectedCommunity() = selectedCommunity.asLiveData(viewModelScope.coroutineContext)

    fun getSelectedProfile() = selectedProfile

    fun getContact() = contact

    fun getEmail() = email

    fun getHasCommunities() = hasCommunities
}
