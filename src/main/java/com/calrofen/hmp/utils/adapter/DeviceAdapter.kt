package com.calrofen.hmp.utils.adapter

/** The scan list's adapter, under the name the search screen imports. */
typealias DeviceAdapter = com.calrofen.hmp.lepu.utils.DeviceAdapter
