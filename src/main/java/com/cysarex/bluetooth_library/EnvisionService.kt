/*
 * Shared UUID constants, reached without an instance through the companion object.
 */
package com.cysarex.bluetooth_library

import java.util.UUID

class EnvisionService {
    companion object {
        val UUID_ENVISION: UUID = UUID.fromString("29621b37-e817-485a-a258-52da5261421a")
        val UUID_ENVISION_SERVICE: UUID = UUID.fromString("CDB7950D-73F1-4D4D-8E47-C090502DBD63")
        /**
         * Holds the same UUID value as UUID_ENVISION_SERVICE, so both name one identifier.
         */
        val UUID_ENVISION_CHAR_SERVICE: UUID = UUID.fromString("CDB7950D-73F1-4D4D-8E47-C090502DBD63")
        val UUID_ENVISION_CHAR_DISCOVER_SERVICE: UUID = UUID.fromString("95201CFA-9D11-41D6-80C9-E3A7A3A5EED4")
    }
}
