/*
 * Function object that hands back an Industry's option, typed as Any?.
 */
package com.dorderio.app.model

object IndustryOptionGetter : (Industry) -> Any? {
    override fun invoke(industry: Industry): Any? = industry.option
}
