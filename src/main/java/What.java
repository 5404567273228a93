/**
 *
 * Utility class for getting source version information.
 */
public class What {
    public static void main(String[] args) {
        // Each of the three printed lines starts with the @(#) marker, the prefix that what-style
        // tools scan for to find identification strings.
        System.out.println("@(#)" +
            "/repo/cpp.sub.1/control/control_dm/oam_nia_jvm_lm nia jvm\n" +
            "@(#)CXC1730437 R93D03 2016-08-17 15:07:31 GMT+01:00 93d60c27-c792c172-6fa2\n" +
            "@(#)git-rev:74132fd1421887bcb5aed22bfc6594ffef313ffa");
    }
}
