/*
 * Contract for response models that expose a mutable status code and message.
 */
package com.braberen.pojo

interface BasePojoInterface {
    var status: Int
    var message: String
}
