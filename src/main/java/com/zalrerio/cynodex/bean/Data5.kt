/*
 * Immutable data holder pairing a mutable list of CaseLists with a mutable list of IndustryLists1.
 */
package com.zalrerio.cynodex.bean

data class Data5(val case_lists : MutableList<CaseLists>,val industry_lists : MutableList<IndustryLists1>)
