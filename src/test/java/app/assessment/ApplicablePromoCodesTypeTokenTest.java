/*
 * Checks that ApplicablePromoCodesTypeToken's type lets Gson read a JSON array into a list of
 * ApplicablePromoCodesItem. "_id" fills the first field, and a missing description becomes null.
 * The assertions depend on the item's value equality.
 */
package app.assessment;

import static org.junit.Assert.assertEquals;

import com.galridex.reader.models.ApplicablePromoCodesItem;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;

public class ApplicablePromoCodesTypeTokenTest {
    @Test
    public void theApplicableCodesParseIntoTheirItems() {
        List<ApplicablePromoCodesItem> items = new Gson().fromJson(
                "[{\"_id\":\"p1\",\"code\":\"SAVE10\",\"description\":\"10% off\"},{\"_id\":\"p2\",\"code\":\"NEW\"}]",
                new ApplicablePromoCodesTypeToken().getType());
        assertEquals(new ApplicablePromoCodesItem("p1", "SAVE10", "10% off"), items.get(0));
        assertEquals(new ApplicablePromoCodesItem("p2", "NEW", null), items.get(1));
    }
}
