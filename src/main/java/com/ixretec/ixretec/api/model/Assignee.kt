/*
 * Pairs an assigned account with the company it acts for.
 */
package com.ixretec.ixretec.api.model

data class Assignee(
    val account: Account,
    val company: Company
)
