/**
 * Stand-in for the Maketion card-scan SDK's MkxCard (the vendor SDK is not served by any
 * registry here): the fields recognised on one business card.
 */
package cn.maketion.uploadSdk;

public class MkxCard {

    public String name;
    public String duty;
    public String mobile1;
    public String cname;
    /** All recognised fields as the service returns them. */
    public String fields;
}
