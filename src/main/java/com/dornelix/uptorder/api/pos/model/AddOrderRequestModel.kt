/*
 * Wraps one AddOrderModel in the DATA field of an order request.
 */
package com.dornelix.uptorder.api.pos.model

data class AddOrderRequestModel(
    var DATA: AddOrderModel
)
