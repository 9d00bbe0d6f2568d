// Stand-ins for the Firebase sessions subscriber state that MultiStepCollector feeds: the last session value and the session id kept per category.
package unnamed

enum class Category { GENERAL }

class SessionDetails(@JvmField val id: String)

class SessionStateValue(@JvmField val details: SessionDetails)

class SessionSubscriberState {
    @JvmField var lastValue: SessionStateValue? = null
    @JvmField var needsSetup = true
    @JvmField val sessionIds = HashMap<Category, String>()

    /** Starts a fresh set of session ids. */
    fun setup() = sessionIds.clear()

    fun update(id: String, category: Category) {
        sessionIds[category] = id
    }
}
