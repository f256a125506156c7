/*
 * Enumerates subjects, each holding an Android string resource id for its label and a drawable
 * resource id for its icon.
 */
package com.welvenex.aima.data

import com.welvenex.aima.R

enum class Subject(val localizedName: Int, val icon: Int) {
    WOMAN(R.string.subject_woman, R.drawable.subject_woman),
    MAN(R.string.subject_man, R.drawable.subject_man),
    PERSON(R.string.subject_person, R.drawable.subject_person),
    DOG(R.string.subject_dog, R.drawable.subject_dog),
    CAT(R.string.subject_cat, R.drawable.subject_cat),
    COUPLE(R.string.subject_couple, R.drawable.subject_couple)
}
