package notify

import androidx.core.app.Person

/**
 * The people of a notification as platforms before P take them: each person as its legacy URI,
 * merged with the plain list of URIs (NotificationCompat keeps these steps private).
 */
object NotificationPeople {

    fun getPeople(people: List<Person>?): List<String>? = people?.map { it.resolveToLegacyUri() }

    /** Both lists in order without repeats; a missing list gives the other one. */
    fun combineLists(first: List<String>?, second: List<String>?): List<String>? {
        if (first == null) return second
        if (second == null) return first
        return LinkedHashSet(first + second).toList()
    }
}
