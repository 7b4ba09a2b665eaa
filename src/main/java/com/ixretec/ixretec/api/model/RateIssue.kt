/*
 * Holds one integer rating; nothing here checks its range.
 */
package com.ixretec.ixretec.api.model

class RateIssue(val rating: Int)
