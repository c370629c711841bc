/*
 * Declares no fields, so deserializing a reply into it keeps none of the reply's values.
 */
package com.solrolor.lib.bean;

public class GetVerificationCodeResponse {
}
