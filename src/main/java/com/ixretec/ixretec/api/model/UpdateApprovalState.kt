package com.ixretec.ixretec.api.model

/**
 * A change of a booking's approval state, with an optional [note] to the one who booked.
 */
class UpdateApprovalState(
    val approvalState: Booking.ApprovalState,
    val note: String?
)
