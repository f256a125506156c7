/*
 * Subjects offered for selection, with COUPLE also listed as coming soon.
 */
package com.welvenex.aima.data

val comingSoonSubjectList = listOf(Subject.COUPLE)
val subjectList = listOf(
    Subject.MAN,
    Subject.WOMAN,
    Subject.PERSON,
    Subject.COUPLE,
    Subject.CAT,
    Subject.DOG
)
