package com.ixretec.ixretec.api.model

import java.io.Serializable

/**
 * A GeoJSON point: [coordinates] is longitude, then latitude.
 */
class Point(val coordinates: DoubleArray) : Serializable
