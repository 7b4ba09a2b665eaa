/*
 * Loads avatars and logos into image views. Most loaders first build a generated name thumbnail
 * from the shared ThumbnailGenerator, sized from the target view's layout params. They then either
 * show that thumbnail directly or use it as the placeholder while a remote image loads. The
 * thumbnail type comes from the account, company or list item. The binding variants fill two views
 * of one UserLogoBinding, one with the account image and one with the company logo, and the
 * reversed variant swaps which view gets which.
 */
package com.ixretec.ixretec.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.binding.UserLogoBinding
import com.bumptech.glide.request.target.Target
import com.ixretec.ixretec.adapter.ProfileListItem
import com.ixretec.ixretec.api.model.Account
import com.ixretec.ixretec.api.model.Company
import com.ixretec.ixretec.api.model.EntityType
import com.ixretec.ixretec.api.model.MemberAccount
import images.ImageLoader
import thumbnails.LoadCallback
import thumbnails.ThumbnailGenerator

object Profile {
    /**
     * Selects the kind of generated thumbnail; toThumbType and thumbTypeOf map list items and
     * companies onto it, and neither mapping produces SERVICE_PROVIDER.
     */
    enum class ProfileThumbType {
        COMPANY,
        COMMUNITY,
        SERVICE_PROVIDER,
        HOUSEHOLD,
        USER
    }

    enum class Shape {
        CIRCLE,
        SQUARE
    }

    /**
     * Passed to the thumbnail generator; for company logos, LARGE also selects which logo field is
     * loaded.
     */
    enum class Size {
        EXTRA_SMALL, SMALL, MEDIUM, LARGE
    }

    @JvmStatic
    fun loadAccountAvatar(
        context: Context,
        account: Account,
        imageView: ImageView,
        size: Size
    ) {
        val thumbnailGenerator =
            ThumbnailGenerator.getInstance(context)
        // An empty name becomes "?" so the generator is never given an empty name.
        val name =
            if (account.name.length > 0) account.name else "?"
        // Built before the branch because both paths use it: it is shown directly when there is no
        // image, or wrapped as the placeholder while the remote image loads.
        @SuppressLint("CheckResult") val programmaticAvatar =
            thumbnailGenerator.createThumbnail(
                name,
                imageView.layoutParams.width,
                imageView.layoutParams.height,
                size,
                ProfileThumbType.USER
            )
        if (account.image == null) {
            ImageLoader
                .with(context)
                .loadBitmap(programmaticAvatar)
                .avatarStyle(true, context)
                .into(imageView)
        } else {
            ImageLoader
                .with(context)
                .load(account.image)
                .avatarStyle(false, context)
                .placeholder(BitmapDrawable(context.resources, programmaticAvatar))
                .into(imageView)
        }
    }

    @JvmStatic
    fun loadCompanyLogo(
        context: Context,
        activeCompany: Company,
        imageView: ImageView,
        size: Size
    ) {
        // Same as loadCompanyLogoWithCallback with no callback, so no ProfileLoadListener is
        // attached.
        loadCompanyLogoWithCallback(context, activeCompany, imageView, size, null)
    }

    fun loadCompanyLogoWithCallback(
        context: Context,
        activeCompany: Company,
        imageView: ImageView,
        size: Size,
        callback: LoadCallback?
    ) {
        val thumbnailGenerator =
            ThumbnailGenerator.getInstance(context)
        @SuppressLint("CheckResult") val programmaticLogo =
            thumbnailGenerator.createThumbnail(
                activeCompany.name,
                imageView.layoutParams.width,
                imageView.layoutParams.height,
                size,
                thumbTypeOf(activeCompany)
            )
        // LARGE prefers logoResource and falls back to logoResourceSquare when it is null; every
        // other size uses only the square logo. E.g. SMALL with only logoResource set gives null
        // here, so the generated logo is shown.
        val logoResource = if (size == Size.LARGE) activeCompany.logoResource ?: activeCompany.logoResourceSquare else activeCompany.logoResourceSquare

        if (logoResource == null) {
            ImageLoader
                .with(context)
                .loadBitmap(programmaticLogo)
                .logoStyle(false, context)
                .into(imageView)
        } else {
            // A listener is created only when a callback was given; the generated-logo branch
            // above attaches none, so the callback is not called on that path.
            val profileLoadListener = callback?.let(::ProfileLoadListener)

            ImageLoader
                .with(context)
                .load(logoResource)
                .fitInside()
                .logoStyle(true, context)
                .listener(profileLoadListener)
                .placeholder(BitmapDrawable(context.resources, programmaticLogo))
                .into(imageView)
        }
    }

    fun loadMemberAvatar(
        context: Context,
        account: MemberAccount,
        imageView: ImageView,
        size: Size
    ) {
        val thumbnailGenerator =
            ThumbnailGenerator.getInstance(context)
        // The !! holds because isNullOrEmpty returned false, so name is non-null here.
        val name =
            if (account.name.isNullOrEmpty()) "?" else account.name!!
        @SuppressLint("CheckResult") val programmaticThumbnail =
            thumbnailGenerator.createThumbnail(
                name,
                imageView.layoutParams.width,
                imageView.layoutParams.height,
                size,
                ProfileThumbType.USER
            )
        if (account.image == null) {
            ImageLoader
                .with(context)
                .loadBitmap(programmaticThumbnail)
                .avatarStyle(true, context)
                .into(imageView)
        } else {
            ImageLoader
                .with(context)
                .load(account.image)
                .avatarStyle(false, context)
                .placeholder(BitmapDrawable(context.resources, programmaticThumbnail))
                .into(imageView)
        }
    }

    fun loadProfileItem(
        context: Context,
        profile: ProfileListItem,
        imageView: ImageView,
        size: Size
    ) {
        val thumbnailGenerator =
            ThumbnailGenerator.getInstance(context)
        // A null or empty title falls back to "?".
        val name = if (profile.title.isNullOrEmpty()) "?" else profile.title
        @SuppressLint("CheckResult") val programmaticThumbnail =
            thumbnailGenerator.createThumbnail(
                name,
                imageView.layoutParams.width,
                imageView.layoutParams.height,
                size,
                toThumbType(profile)
            )
        (profile.image?.let {
            // Requests the item's own image when present, otherwise the generated thumbnail; both
            // requests are then styled and given the same placeholder below.
            ImageLoader
                .with(context)
                .load(it)
        } ?: ImageLoader
            .with(context)
            .loadBitmap(programmaticThumbnail))
            .apply {
                // Accounts get fitInside with avatar styling, households and companies get
                // cropCenter with logo styling; the flag passed is true only when the item has its
                // own image.
                if (profile.profileType == ProfileListItem.TYPE.ACCOUNT) this.fitInside().avatarStyle(
                    profile.image != null,
                    context
                ) else this.cropCenter().logoStyle(profile.image != null, context)
            }
            .placeholder(BitmapDrawable(context.resources, programmaticThumbnail))
            .into(imageView)
    }

    fun loadProfileIntoTarget(
        context: Context,
        profile: ProfileListItem,
        target: Target<Drawable>,
        size: Size
    ) {
        // Without an image nothing is requested, so the target gets nothing from this call.
        if (profile.image != null) {
            ImageLoader
                .with(context)
                .load(profile.image)
                .avatarStyle(true, context)
                .apply {
                    // Runs after the avatarStyle(true) above, so accounts get cropCenter with
                    // avatar styling and other types get fitInside with logo styling, the reverse
                    // of the scaling chosen in loadProfileItem.
                    if (profile.profileType == ProfileListItem.TYPE.ACCOUNT) this.cropCenter().avatarStyle(
                        true,
                        context
                    ) else this.fitInside().logoStyle(true, context)
                }
                .intoTarget(target)
        }
    }

    /**
     * The when has no else, so the compiler requires a branch for every TYPE constant, and a new
     * constant will not compile until it is mapped here.
     */
    private fun toThumbType(profile: ProfileListItem): ProfileThumbType = when (profile.profileType) {
        ProfileListItem.TYPE.ACCOUNT -> ProfileThumbType.USER
        ProfileListItem.TYPE.HOUSEHOLD -> ProfileThumbType.HOUSEHOLD
        ProfileListItem.TYPE.COMPANY -> ProfileThumbType.COMPANY
    }

    /**
     * Order matters: HOUSEHOLD is tested before group, so a household with group set stays
     * HOUSEHOLD; any other group becomes COMMUNITY; everything else maps to COMPANY.
     */
    fun thumbTypeOf(company: Company): ProfileThumbType = when {
        company.entityType == EntityType.HOUSEHOLD -> ProfileThumbType.HOUSEHOLD
        company.group -> ProfileThumbType.COMMUNITY
        company.entityType == EntityType.COMPANY -> ProfileThumbType.COMPANY
        else -> ProfileThumbType.COMPANY
    }

    /**
     * The account image goes into binding.entityImage at EXTRA_SMALL and the company logo into
     * binding.accountImage at the requested size; loadBindingAvatarsReversed swaps both the views
     * and the sizes.
     */
    @SuppressLint("CheckResult")
    fun loadBindingAvatars(
        binding: UserLogoBinding,
        account: Account,
        entity: Company,
        size: Size
    ) {
        val context = binding.root.context
        val thumbnailGenerator =
            ThumbnailGenerator.getInstance(context)
        val accountName = if (account.name.isNotEmpty()) account.name else "?"
        // Sized from entityImage because the account image is loaded into that view below.
        val programmaticAccountImage =
            thumbnailGenerator.createThumbnail(
                accountName,
                binding.entityImage.layoutParams.width,
                binding.entityImage.layoutParams.height,
                Size.EXTRA_SMALL,
                ProfileThumbType.USER
            )
        // Unlike the account name, the company name is used without a "?" fallback.
        val companyName = entity.name
        val programmaticCompanyImage =
            thumbnailGenerator.createThumbnail(
                companyName,
                binding.accountImage.layoutParams.width,
                binding.accountImage.layoutParams.height,
                size,
                thumbTypeOf(entity)
            )

        if (account.image == null) {
            ImageLoader
                .with(context)
                .loadBitmap(programmaticAccountImage)
                .avatarStyle(true, context)
                .into(binding.entityImage)
        } else {
            ImageLoader
                .with(context)
                .load(account.image)
                .avatarStyle(false, context)
                .placeholder(BitmapDrawable(context.resources, programmaticAccountImage))
                .into(binding.entityImage)
        }

        // Only the square logo is used here whatever the size, unlike the LARGE rule in
        // loadCompanyLogoWithCallback, and no load callback is attached.
        val companyImage = entity.logoResourceSquare
        if (companyImage == null) {
            ImageLoader
                .with(context)
                .loadBitmap(programmaticCompanyImage)
                .logoStyle(false, context)
                .into(binding.accountImage)
        } else {
            ImageLoader
                .with(context)
                .load(companyImage)
                .fitInside()
                .logoStyle(true, context)
                .placeholder(
                    BitmapDrawable(
                        context.resources,
                        programmaticCompanyImage
                    )
                )
                .into(binding.accountImage)
        }
    }

    /**
     * Mirror of loadBindingAvatars: the account image fills accountImage at the requested size and
     * the company logo fills entityImage at EXTRA_SMALL.
     */
    fun loadBindingAvatarsReversed(
        binding: UserLogoBinding,
        account: Account,
        entity: Company,
        size: Size
    ) {
        val context = binding.root.context
        val thumbnailGenerator =
            ThumbnailGenerator.getInstance(context)
        val accountName = if (account.name.isNotEmpty()) account.name else "?"
        @SuppressLint("CheckResult") val programmaticAccountImage =
            thumbnailGenerator.createThumbnail(
                accountName,
                binding.accountImage.layoutParams.width,
                binding.accountImage.layoutParams.height,
                size,
                ProfileThumbType.USER
            )
        val companyName = entity.name
        @SuppressLint("CheckResult") val programmaticCompanyImage =
            thumbnailGenerator.createThumbnail(
                companyName,
                binding.entityImage.layoutParams.width,
                binding.entityImage.layoutParams.height,
                Size.EXTRA_SMALL,
                thumbTypeOf(entity)
            )

        // Shows the generated avatar when the account has no image, otherwise the remote image
        // with the generated one as its placeholder.
        if (account.image == null) {
            ImageLoader
                .with(context)
                .loadBitmap(programmaticAccountImage)
                .avatarStyle(true, context)
                .into(binding.accountImage)
        } else {
            ImageLoader
                .with(context)
                .load(account.image)
                .avatarStyle(false, context)
                .placeholder(
                    BitmapDrawable(
                        context.resources,
                        programmaticAccountImage
                    )
                )
                .into(binding.accountImage)
        }

        // As in loadBindingAvatars, only logoResourceSquare is considered, whatever the size.
        val companyImage = entity.logoResourceSquare
        if (companyImage == null) {
            ImageLoader
                .with(context)
                .loadBitmap(programmaticCompanyImage)
                .logoStyle(false, context)
                .into(binding.entityImage)
        } else {
            ImageLoader
                .with(context)
                .load(companyImage)
                .fitInside()
                .logoStyle(true, context)
                .placeholder(
                    BitmapDrawable(
                        context.resources,
                        programmaticCompanyImage
                    )
                )
                .into(binding.entityImage)
        }
    }
}
