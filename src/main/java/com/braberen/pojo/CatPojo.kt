/*
 * Holds one category's id, name, count and image, each kept as a String.
 */
package com.braberen.pojo

data class CatPojo(
    var id: String,
    var name: String,
    var count: String,
    var image: String
)
