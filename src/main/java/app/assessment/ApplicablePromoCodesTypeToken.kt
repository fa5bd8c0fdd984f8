/*
 * Captures the generic type List<ApplicablePromoCodesItem> so Gson can deserialize a JSON array
 * into that list.
 */
package app.assessment

import com.google.gson.reflect.TypeToken
import com.galridex.reader.models.ApplicablePromoCodesItem

class ApplicablePromoCodesTypeToken : TypeToken<List<ApplicablePromoCodesItem>>()
