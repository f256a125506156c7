/*
 * Lists the steps of the creation flow in declaration order, and each step returns its Screen
 * route through StageNavigation. Of the BackStackClear members, isClear is overridden to return
 * true only for Uploading and ResultProgress, and every other stage keeps the interface's own
 * behaviour.
 */
package com.welvenex.aima.data

import com.welvenex.aima.Screen

enum class Stage : StageNavigation, BackStackClear {
    Subject {
        override fun getStageRoute(): String = Screen.Subjects.route
    },
    Style {
        override fun getStageRoute(): String = Screen.Style.route
    },
    Guide {
        override fun getStageRoute(): String = Screen.Guide.route
    },
    PhotoSelection {
        override fun getStageRoute(): String = Screen.Photos.route
    },
    Payment {
        override fun getStageRoute(): String = Screen.Payment.route
    },
    Uploading {
        override fun getStageRoute(): String = Screen.Uploading.route
        override fun isClear(): Boolean = true
    },
    ResultProgress {
        override fun getStageRoute(): String = Screen.ResultProgress.route
        override fun isClear(): Boolean = true
    },
}
