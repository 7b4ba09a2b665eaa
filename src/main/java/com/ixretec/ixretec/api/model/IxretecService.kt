package com.ixretec.ixretec.api.model

/**
 * Built-in service types; [value] is the service type the server sends in [Service.type].
 */
enum class IxretecService(val value: String) {
    ISSUEREPORTING("issuereporting")
}
