/*
 * Checks the filter option tables: each names array and its codes array line up position by
 * position. The first entries are checked, and some industry codes are compared with the server's
 * industry values.
 */
package com.fentavik.constants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The filter lists of ResFragment: a picked position is a label in the names array and, in the
 * list adapters, the code at the same position of the codes array.
 */
public class OptionsTest {

    @Test
    public void namesAndCodesArePairedByPosition() {
        // Equal lengths are required because a picked position indexes both arrays.
        assertEquals(IndustryOptions.allIndustryNames.length, IndustryOptions.allIndustryCodes.length);
        assertEquals(ProductStageOptions.stageNames.length, ProductStageOptions.stageCodes.length);
        assertEquals(ExpertOptions.expertTypes.length, ExpertOptions.expertTypeCodes.length);
    }

    @Test
    public void firstPositionOfEachList() {
        // Industry and stage start with the unrestricted choice, as PatentTypes does.
        assertEquals("不限", IndustryOptions.allIndustryNames[0]);
        // "-1" is the code for the unrestricted first choice in both industry and stage.
        assertEquals("-1", IndustryOptions.allIndustryCodes[0]);
        assertEquals("-1", ProductStageOptions.stageCodes[0]);
        // After it, stages follow AddProjectActivity's maturity list, whose positions map to 1, 5, 4, 2, 3.
        assertArrayEquals(new String[]{"1", "5", "4", "2", "3"},
                java.util.Arrays.copyOfRange(ProductStageOptions.stageCodes, 1, 6));
        // The expert list starts on type "1" (ExpertListAdapter's default), the type whose detail
        // opens ExpertDetailActivity.
        assertEquals("1", ExpertOptions.expertTypeCodes[0]);
    }

    @Test
    public void industryCodesAreTheServersFieldValues() {
        // AchievementInfo.industry: 0 科技 1医疗 ... 7新材料 ... 11文化
        assertEquals("科技", IndustryOptions.allIndustryNames[1]);
        // The codes are offset by one from positions: position 1 holds code "0" and position 8
        // holds code "7".
        assertEquals("0", IndustryOptions.allIndustryCodes[1]);
        assertEquals("新材料", IndustryOptions.allIndustryNames[8]);
        assertEquals("7", IndustryOptions.allIndustryCodes[8]);
        // The last industry code must be "11", the last value in the server's list.
        assertEquals("11", IndustryOptions.allIndustryCodes[IndustryOptions.allIndustryCodes.length - 1]);
    }
}
