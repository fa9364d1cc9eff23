/*
 * Deauthorize reply; it carries only the inherited error code.
 */
package nl.zalnolia.notifications.api.responses;

public class DeauthorizeDeviceResponse extends BaseResponse {

}
