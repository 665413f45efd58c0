// Replacement for the Lepu BLE SDK (served by no registry): what its LiveEventBus events carry.
package com.lepu.blepro.event

class InterfaceEvent(val model: Int, val data: Any)
