/*
 * Defines 43 public string constants and nothing else, giving code that reads these keys one
 * shared spelling. Each constant's value is its own name with the KEY_ prefix dropped; for example
 * KEY_auth_code is "auth_code".
 */
package com.braleria.properties.payments;

public class PayResponseParams {

    /**
     * These are compile-time constants, so Java inlines them into every class that uses them; a
     * changed value takes effect there only after those classes are recompiled too.
     */
    public final static String KEY_req_payment_method="req_payment_method";
    public final static String KEY_req_card_type="req_card_type";
    public final static String KEY_req_profile_id="req_profile_id";
    public final static String KEY_message="message";
    public final static String KEY_signed_date_time="signed_date_time";
    public final static String KEY_transaction_id="transaction_id";
    public final static String KEY_req_transaction_uuid="req_transaction_uuid";
    public final static String KEY_decision="decision";
    public final static String KEY_req_card_expiry_date="req_card_expiry_date";
    public final static String KEY_signed_field_names="signed_field_names";
    public final static String KEY_req_reference_number="req_reference_number";
    public final static String KEY_req_bill_to_email="req_bill_to_email";
    /**
     * The keys follow no sorted order, with req_, auth_ and unprefixed names interleaved, so look
     * a key up by name and check for an existing constant before adding one with the same value.
     */
    public final static String KEY_req_amount="req_amount";
    public final static String KEY_req_currency="req_currency";
    public final static String KEY_reason_code="reason_code";
    public final static String KEY_req_access_key="req_access_key";
    public final static String KEY_req_bill_to_forename="req_bill_to_forename";
    public final static String KEY_req_transaction_type="req_transaction_type";
    public final static String KEY_req_bill_to_address_country="req_bill_to_address_country";
    public final static String KEY_req_recurring_number_of_installments="req_recurring_number_of_installments";
    public final static String KEY_req_locale="req_locale";
    public final static String KEY_auth_avs_code="auth_avs_code";
    public final static String KEY_auth_amount="auth_amount";
    public final static String KEY_req_card_number="req_card_number";
    public final static String KEY_req_recurring_amount="req_recurring_amount";
    public final static String KEY_auth_avs_code_raw="auth_avs_code_raw";
    public final static String KEY_req_recurring_start_date="req_recurring_start_date";
    public final static String KEY_auth_code="auth_code";
    public final static String KEY_payment_token="payment_token";
    public final static String KEY_req_bill_to_address_city="req_bill_to_address_city";
    public final static String KEY_auth_time="auth_time";
    public final static String KEY_token="token";
    public final static String KEY_auth_response="auth_response";
    public final static String KEY_auth_cv_result="auth_cv_result";
    /**
     * A new key follows the same pattern, KEY_ plus the exact key text with its case and
     * underscores kept, since string comparisons on keys match character for character.
     */
    public final static String KEY_signature="signature";
    public final static String KEY_auth_cv_result_raw="auth_cv_result_raw";
    public final static String KEY_bill_trans_ref_no="bill_trans_ref_no";
    public final static String KEY_req_bill_to_address_postal_code="req_bill_to_address_postal_code";
    public final static String KEY_req_bill_to_surname="req_bill_to_surname";
    public final static String KEY_req_bill_to_address_state="req_bill_to_address_state";
    public final static String KEY_req_bill_to_address_line1="req_bill_to_address_line1";
    public final static String KEY_auth_trans_ref_no="auth_trans_ref_no";
    public final static String KEY_req_recurring_frequency="req_recurring_frequency";



}
