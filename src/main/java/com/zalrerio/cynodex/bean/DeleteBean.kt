/*
 * Plain holder for a Boolean flag and an Int position, both mutable after construction.
 */
package com.zalrerio.cynodex.bean

class DeleteBean(del : Boolean,pos : Int) {
    var delete : Boolean=false
    var position=0

    /**
     * Copies the constructor arguments over the field defaults of false and 0.
     */
    init {
        delete = del
        position = pos
    }
}
