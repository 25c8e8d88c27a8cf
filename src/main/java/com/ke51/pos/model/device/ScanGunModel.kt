/*
 * Model with no members of its own beyond what BaseModel provides.
 */
package com.ke51.pos.model.device

import com.ke51.pos.base.model.BaseModel

class ScanGunModel : BaseModel() {

}
