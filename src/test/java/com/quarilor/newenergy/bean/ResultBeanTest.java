/*
 * Plain JUnit tests of ResultBean's three static parsers. parseResult reads only the envelope and
 * leaves data null. parseData reads "data" as one object of the given class. parseArrayData reads
 * "data" as a list of that class. The tests check the envelope fields and the coercion of string
 * and number values. They also check that data which is absent, null or the wrong shape leaves
 * data null but keeps the envelope, and that malformed input gives null from every parser without
 * throwing.
 */
package com.quarilor.newenergy.bean;

import com.quarilor.newenergy.fragment.my.bean.ProgressFormBean;
import com.quarilor.newenergy.fragment.my.bean.UserInfoBean;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ResultBeanTest {

    @Test
    public void envelopeCodeMsgAndLoginFields() {
        // token and userRole are read from the top level of the envelope; the "token" inside data
        // does not change getToken, which stays "T1".
        ResultBean ok = ResultBean.parseData("{\"code\":0,\"msg\":\"ok\",\"token\":\"T1\",\"userRole\":1,"
                + "\"data\":{\"token\":\"X\"}}", ResultBean.class);
        assertNotNull(ok);
        assertEquals(0, ok.code);
        assertEquals("ok", ok.msg);
        assertEquals("T1", ok.getToken());
        // Appending "" lets the check work whatever numeric type getUserRole returns.
        assertEquals("1", ok.getUserRole() + "");

        // Whitespace around the JSON is accepted, and parseResult ignores the data object it is
        // given.
        ResultBean error = ResultBean.parseResult("  {\"code\":106,\"msg\":\"relogin\",\"data\":{\"a\":1}}\n");
        assertNotNull(error);
        assertEquals(106, error.code);
        assertEquals("relogin", error.msg);
        assertNull(error.data);

        // A quoted code such as "500" is read as the integer 500.
        ResultBean stringCode = ResultBean.parseData("{\"code\":\"500\",\"msg\":\"fail\"}", UserInfoBean.class);
        assertEquals(500, stringCode.code);
        assertEquals("fail", stringCode.msg);
        assertNull(stringCode.data);
    }

    @Test
    public void dataAsObjectOrArray() {
        ResultBean single = ResultBean.parseData("{\"code\":0,\"msg\":\"\",\"data\":"
                + "{\"name\":\"Li\",\"username\":\"li01\",\"dealerName\":\"D\"}}", UserInfoBean.class);
        UserInfoBean user = (UserInfoBean) single.data;
        assertEquals("Li", user.getName());
        assertEquals("li01", user.getUsername());
        assertEquals("D", user.getDealerName());

        // The first id is the string "11" and the second is the number 12; both are read, and 12
        // comes back as "12".
        ResultBean list = ResultBean.parseArrayData("{\"code\":0,\"data\":[{\"id\":\"11\",\"name\":\"A\"},"
                + "{\"id\":12,\"name\":\"B\"}]}", CityBean.class);
        @SuppressWarnings("unchecked")
        List<CityBean> cities = (List<CityBean>) list.data;
        assertEquals(2, cities.size());
        assertEquals("A", cities.get(0).getName());
        assertEquals("12", cities.get(1).getId());

        // Nested lists inside each element are parsed into their inner bean type.
        ResultBean groups = ResultBean.parseArrayData("{\"code\":0,\"data\":[{\"progressName\":\"P\","
                + "\"progressFormList\":[{\"number\":\"N1\",\"progressId\":\"3\"}]}]}", ProgressFormBean.class);
        @SuppressWarnings("unchecked")
        List<ProgressFormBean> forms = (List<ProgressFormBean>) groups.data;
        ProgressFormBean.ProgressFormListBean form = forms.get(0).getProgressFormList().get(0);
        assertEquals("N1", form.getNumber());
        assertEquals("3", form.getProgressId());

        // Absent, null or mismatched data keeps the envelope and leaves data null.
        ResultBean absent = ResultBean.parseData("{\"code\":0,\"msg\":\"empty\"}", UserInfoBean.class);
        assertEquals(0, absent.code);
        assertNull(absent.data);
        assertNull(ResultBean.parseData("{\"code\":0,\"data\":null}", UserInfoBean.class).data);
        // A string where an object is expected leaves data null, while msg "saved" is still read.
        ResultBean stringData = ResultBean.parseData("{\"code\":0,\"msg\":\"saved\",\"data\":\"42\"}",
                SubmitSuccessBean.class);
        assertEquals("saved", stringData.msg);
        assertNull(stringData.data);
        // An array passed to parseData, and an object passed to parseArrayData on the next line,
        // both leave data null.
        assertNull(ResultBean.parseData("{\"code\":0,\"data\":[{\"name\":\"x\"}]}", UserInfoBean.class).data);
        assertNull(ResultBean.parseArrayData("{\"code\":0,\"data\":{\"id\":\"1\"}}", CityBean.class).data);
        ResultBean emptyList = ResultBean.parseArrayData("{\"code\":0,\"data\":[]}", CityBean.class);
        // An empty array gives an empty list rather than null, so callers can tell it apart from
        // data that is absent.
        assertTrue(((List<?>) emptyList.data).isEmpty());
    }

    @Test
    public void badJsonGivesNullWithoutThrowing() {
        // The cases are no input, empty text, non-JSON, truncated JSON, a top-level array, a
        // missing code, a non-numeric code and trailing text after the object.
        String[] bad = {null, "", "not json", "{\"code\":0,", "[{\"code\":0}]", "{\"msg\":\"no code\"}",
                "{\"code\":\"abc\"}", "{\"code\":0} trailing"};
        for (String json : bad) {
            // Each input string is used as the assertion message, so a failure names the case that
            // broke.
            assertNull(json, ResultBean.parseResult(json));
            assertNull(json, ResultBean.parseData(json, UserInfoBean.class));
            assertNull(json, ResultBean.parseArrayData(json, CityBean.class));
        }
    }
}
