package com.ixretec.ixretec.api.services

/**
 * Targeting endpoints. No code calls any of them yet; Retrofit creates the service from this
 * declaration alone.
 */
interface TargetingApi
