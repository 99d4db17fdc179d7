package resource

import android.content.Context
import com.dornelix.uptorder.R

object ResourceUtil {

    /**
     * The "POS not connected" message in the page's language: English for "ENG", Korean for
     * "KOR" and any other code.
     */
    @JvmStatic
    fun getMessage(context: Context, lang: String?): String =
        if (lang == "ENG") context.getString(R.string.pos_not_connect_msg_eng)
        else context.getString(R.string.pos_not_connect_msg)
}
