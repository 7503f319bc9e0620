package com.braleria.properties.payments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.braleria.properties.gettersetters.RecurringDetailsBaseClass;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * This activity lists recurring-payment subscriptions from si_list_items and their events from
 * siList. It narrows them by a From date, a To date, a status and a subscription token.
 */
public class RecurringPaymentsActivity extends AppCompatActivity implements View.OnClickListener, AsyncRequest.OnAsyncRequestComplete {

    LinearLayout recurringListView;
    TextView norecurringTextView;
    Button forwardButton;

    /**
     * siList maps an SI_PAYMT_TOKEN to that subscription's events. Each event map is read for
     * EVENT, SI_PAYMT_TOKEN, INTER_NO, STATUS, SI_DUE_DATE, PAYMT_NO and SI_RECURR_AMT.
     */
    HashMap<String, ArrayList<HashMap<String, String>>> siList;
    List<RecurringDetailsBaseClass> detailsBaseClassesList;
    /**
     * Each filter holds either a picked value or its placeholder label "From", "To", "Scheduled"
     * or "Select Subscription ID". The placeholders are matched as exact text, so a changed label
     * in the pickers makes the method treat that filter as set. "Scheduled" is both the status
     * placeholder and the status it filters on.
     */
    String from_string, to_string, status_string, subscription_string;
    /**
     * Being static, this list is shared by every instance of the activity and outlives any one of
     * them for as long as the process runs. This method only reads it. Its order sets the order of
     * entries in detailsBaseClassesList.
     */
    static ArrayList<HashMap<String, String>> si_list_items = new ArrayList<>();

    // Rebuilds detailsBaseClassesList from the selected from/to date, status and subscription filters.
    public void loadListValues() {

        // Picked dates use dd-MM-yyyy, while SI_START_DATE arrives as yyyy-MM-dd. Both parse to
        // midnight in the default time zone, so the same calendar day gives equal millisecond
        // values. This makes every >= and <= comparison below include the boundary day.
        // SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over into
        // a later date instead of failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        // An empty siList skips everything. detailsBaseClassesList, the list view, the empty-state
        // text and the forward button all keep whatever state they had. Otherwise each of the four
        // filters is either at its placeholder or set. The sixteen branches below cover every
        // combination, so exactly one of them runs per call.
        if(siList.size() > 0)
        {
            //Default filters
            if(from_string.equals("From") && to_string.equals("To")
                    && status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // Each branch first empties the list so that entries from the previous filter
                // never carry over into this one.
                detailsBaseClassesList.clear();
                String statusStr  =  this.status_string;

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    // Every SI_PAYMT_TOKEN in si_list_items must be a key of siList. A missing key
                    // yields null, and addAll(null) throws NullPointerException. The new ArrayList
                    // holds the same event maps as siList; only the list itself is new.
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    List<String> paymentTokenList = new ArrayList<>();
                    List<String> interNoList = new ArrayList<>();
                    List<String> singleStatusList = new ArrayList<>();
                    List<String> setupdateList = new ArrayList<>();
                    List<String> duedateList = new ArrayList<>();
                    List<String> installmentsList = new ArrayList<>();
                    List<String> amountList = new ArrayList<>();
                    List<String> statusList = new ArrayList<>();

                    setupdateList.clear();
                    duedateList.clear();
                    installmentsList.clear();
                    amountList.clear();
                    statusList.clear();

                    for (int j = 0; j < siDetailsList.size(); j++) {

                        String scheduledString  = siDetailsList.get(j).get("EVENT");
                        // The branch condition guarantees that statusStr is "Scheduled" here. An
                        // event is kept only if its EVENT text equals "Scheduled" exactly,
                        // including case, so an entry lists only its scheduled events, not every
                        // event of the subscription.
                        if(statusStr.equals(scheduledString)) {
                            // The eight lists grow together, one element per kept event, so index
                            // n in each list describes the same event. setupdateList repeats the
                            // subscription's SI_START_DATE once per event so that it stays aligned
                            // with the others.
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                            // These setters run again for every further matching event. The scalar
                            // fields below all come from the same item i, so each repeat sets the
                            // same values again.
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            // The same instance is passed to the setters again on each later
                            // matching event. ArrayList.contains compares by equals, which is
                            // reflexive, so the instance is added once, at its first match, and
                            // keeps its place in the order. A subscription with no event whose
                            // EVENT equals statusStr is never added.
                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                        }
                    }
                }
                // The three views always change together. The list and the forward button are
                // shown only when at least one entry exists; otherwise the empty-state text
                // replaces them. getRecurringAdapter runs only in the non-empty case.
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //From date
            if(!from_string.equals("From") && to_string.equals("To")
                    && status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // This clears earlier results before a From date that might not parse is read.
                detailsBaseClassesList.clear();

                String statusStr = this.status_string;

                String convertStartDate = from_string.toString();
                Date startDate = null;
                try {
                    // When from_string is not the placeholder "From", it must be a dd-MM-yyyy
                    // date. getTime() is called on the result two lines below.
                    startDate = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long start = startDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    Date dates = null;

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    long actualDate = 0;
                    try {
                        // If SI_START_DATE fails to parse, actualDate stays at 0, the epoch. Any
                        // From date after the epoch is then larger, so this subscription adds
                        // nothing below.
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String currentStatus = "";

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    // The lookup runs for every item, even one whose start date fails the test
                    // below, so every token must be a key of siList.
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    List<String> paymentTokenList = new ArrayList<>();
                    List<String> interNoList = new ArrayList<>();
                    List<String> singleStatusList = new ArrayList<>();
                    List<String> setupdateList = new ArrayList<>();
                    List<String> duedateList = new ArrayList<>();
                    List<String> installmentsList = new ArrayList<>();
                    List<String> amountList = new ArrayList<>();
                    List<String> statusList = new ArrayList<>();

                    setupdateList.clear();
                    duedateList.clear();
                    installmentsList.clear();
                    amountList.clear();
                    statusList.clear();

                    for (int j = 0; j < siDetailsList.size(); j++) {
                        String scheduledString  = siDetailsList.get(j).get("EVENT");
                        currentStatus = scheduledString;

                        // This date test does not depend on j. A subscription that starts before
                        // the From date contributes nothing, whatever its events are. For the
                        // others, only events whose EVENT equals "Scheduled" are kept.
                        if(actualDate >= start) {

                            if (statusStr.equals(currentStatus)) {
                                setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                                interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                                singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                                duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                                installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                                amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                                statusList.add(siDetailsList.get(j).get("EVENT"));
                                recurringDetailss.setPaymentTokenList(paymentTokenList);
                                recurringDetailss.setInterNoList(interNoList);
                                recurringDetailss.setSingleStatusList(singleStatusList);
                                recurringDetailss.setSetupdateList(setupdateList);
                                recurringDetailss.setDuedateList(duedateList);
                                recurringDetailss.setInstallmentsList(installmentsList);
                                recurringDetailss.setAmountList(amountList);
                                recurringDetailss.setStatusList(statusList);
                                recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                                recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                                recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                                recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                                recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                                if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                    detailsBaseClassesList.add(recurringDetailss);
                                }
                            }
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //To date
            if(from_string.equals("From") && !to_string.equals("To")
                    && status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // This clears earlier results before the To date is parsed.
                detailsBaseClassesList.clear();

                String convertEndDate = this.to_string;
                String statusStr  =  this.status_string;

                Date endDate = null;
                try {
                    endDate = df.parse(convertEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // When to_string is not the placeholder "To", it must be a dd-MM-yyyy date.
                // getTime() is called directly on the parse result.
                long end = endDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    Date dates = null;

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    long actualDate = 0;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String currentStatus = "";

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    // One copy serves both the outer scan over j and the inner scan over k that
                    // lists every event.
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    for (int j = 0; j < siDetailsList.size(); j++) {
                        String scheduledString  = siDetailsList.get(j).get("EVENT");
                        currentStatus = scheduledString;

                        if (actualDate >= end && statusStr.equals(currentStatus)) {
                            List<String> paymentTokenList = new ArrayList<>();
                            List<String> interNoList = new ArrayList<>();
                            List<String> singleStatusList = new ArrayList<>();
                            List<String> setupdateList = new ArrayList<>();
                            List<String> duedateList = new ArrayList<>();
                            List<String> installmentsList = new ArrayList<>();
                            List<String> amountList = new ArrayList<>();
                            List<String> statusList = new ArrayList<>();

                            setupdateList.clear();
                            duedateList.clear();
                            installmentsList.clear();
                            amountList.clear();
                            statusList.clear();

                            // one matching event is enough: list every event of this subscription
                            for (int k = 0; k < siDetailsList.size(); k++) {
                                setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                paymentTokenList.add(siDetailsList.get(k).get("SI_PAYMT_TOKEN"));
                                interNoList.add(siDetailsList.get(k).get("INTER_NO"));
                                singleStatusList.add(siDetailsList.get(k).get("STATUS"));
                                duedateList.add(siDetailsList.get(k).get("SI_DUE_DATE"));
                                installmentsList.add(siDetailsList.get(k).get("PAYMT_NO"));
                                amountList.add(siDetailsList.get(k).get("SI_RECURR_AMT"));
                                statusList.add(siDetailsList.get(k).get("EVENT"));
                            }
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                            // The break stops the scan over j once the entry has been built. Each
                            // item is therefore added at most once, with all of its events, even
                            // if several of them are Scheduled.
                            break;
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //Status other than Scheduled
            if(from_string.equals("From") && to_string.equals("To")
                    && !status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                // When the status is anything other than "Scheduled", the status text is never
                // compared. Every event of every subscription is listed. A subscription whose
                // event list is empty is still added, with empty lists, so the screen can show an
                // entry with no events.
                detailsBaseClassesList.clear();
                for (int i = 0; i < si_list_items.size(); i++) {
                     RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    // The scalar fields are set before the events are gathered, so they are filled
                    // even for a subscription with no events.
                    recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                    recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                    recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                    recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                    recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                     List<String> paymentTokenList = new ArrayList<>();
                     List<String> interNoList = new ArrayList<>();
                     List<String> singleStatusList = new ArrayList<>();
                     List<String> setupdateList = new ArrayList<>();
                     List<String> duedateList = new ArrayList<>();
                     List<String> installmentsList = new ArrayList<>();
                     List<String> amountList = new ArrayList<>();
                     List<String> statusList = new ArrayList<>();

                    setupdateList.clear();
                    duedateList.clear();
                    installmentsList.clear();
                    amountList.clear();
                    statusList.clear();

                    // There is no EVENT test here, so events of every status are listed in their
                    // order in siList.
                    for (int j = 0; j < siDetailsList.size(); j++) {
                        setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                        paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                        interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                        singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                        duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                        installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                        amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                        statusList.add(siDetailsList.get(j).get("EVENT"));
                    }
                    recurringDetailss.setPaymentTokenList(paymentTokenList);
                    recurringDetailss.setInterNoList(interNoList);
                    recurringDetailss.setSingleStatusList(singleStatusList);
                    recurringDetailss.setSetupdateList(setupdateList);
                    recurringDetailss.setDuedateList(duedateList);
                    recurringDetailss.setInstallmentsList(installmentsList);
                    recurringDetailss.setAmountList(amountList);
                    recurringDetailss.setStatusList(statusList);

                    if (!detailsBaseClassesList.contains(recurringDetailss)) {
                        detailsBaseClassesList.add(recurringDetailss);
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //Subscription
            if(from_string.equals("From") && to_string.equals("To")
                    && status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String statusStr  =  this.status_string;
                String subString  =  this.subscription_string;

                for (int i = 0; i < si_list_items.size(); i++) {
                     RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    // The token is read separately from the siList lookup below. Both use the same
                    // SI_PAYMT_TOKEN value.
                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                    // Long.parseLong followed by String.valueOf rewrites the token in canonical
                    // decimal form before it is compared with subscription_string. For example
                    // "0042" becomes 42 and then "42", so a picked "42" matches it, and "+42" also
                    // becomes "42". A token that is not a plain decimal number, or whose value is
                    // beyond the range of long, throws NumberFormatException. Nothing here catches
                    // it, so the whole method stops with detailsBaseClassesList already cleared.
                    long id = Long.parseLong(siToken);
                    String convertString = String.valueOf(id);

                    String currentStatus = "";

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    List<String> paymentTokenList = new ArrayList<>();
                    List<String> interNoList = new ArrayList<>();
                    List<String> singleStatusList = new ArrayList<>();
                    List<String> setupdateList = new ArrayList<>();
                    List<String> duedateList = new ArrayList<>();
                    List<String> installmentsList = new ArrayList<>();
                    List<String> amountList = new ArrayList<>();
                    List<String> statusList = new ArrayList<>();

                    setupdateList.clear();
                    duedateList.clear();
                    installmentsList.clear();
                    amountList.clear();
                    statusList.clear();

                    for (int j = 0; j < siDetailsList.size(); j++) {
                        String scheduledString  = siDetailsList.get(j).get("EVENT");
                        currentStatus = scheduledString;

                        // Neither subString nor convertString depends on j. For any other
                        // subscription every event fails, and only the chosen subscription's
                        // Scheduled events are kept.
                        if(statusStr.equals(currentStatus) && subString.equals(convertString)) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //Date range
            if(!from_string.equals("From") && !to_string.equals("To")
                    && status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String convertStartDate = this.from_string;
                String convertEndDate = this.to_string;
                String statusStr  =  this.status_string;

                Date dateStart = null;
                Date dateEnd = null;
                try {
                    // Both to_string and from_string must be valid dd-MM-yyyy dates here. They
                    // share one try block, so if the end parse fails the start parse is skipped as
                    // well.
                    dateEnd = df.parse(convertEndDate);
                    dateStart = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = dateEnd.getTime();
                // Both values are midnight in the default time zone, so the comparison works in
                // whole days.
                long start = dateStart.getTime();

                // If start and end are equal, only subscriptions starting on that single day are
                // kept. If start is after end, the dialog is shown and the scan is skipped. The
                // list was cleared above, so the size check further down already hides the list
                // and the forward button before OK is tapped.
                if(start <= end )
                {
                    for (int i = 0; i < si_list_items.size(); i++) {
                        RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        String newFomat = si_list_items.get(i).get("SI_START_DATE");
                        long actualDate = 0;
                        try {
                            // A start date that fails to parse leaves actualDate at 0, the epoch,
                            // which fails the start bound for any range beginning after the epoch.
                            actualDate = simpleDateFormat.parse(newFomat).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Both bounds are inclusive. The date test runs before the event scan, so
                        // a subscription outside the range is never scanned.
                        if(actualDate >= start && actualDate <= end) {
                            for (int j = 0; j < siDetailsList.size(); j++) {
                                if (statusStr.equals(siDetailsList.get(j).get("EVENT"))) {
                                    List<String> paymentTokenList = new ArrayList<>();
                                    List<String> interNoList = new ArrayList<>();
                                    List<String> singleStatusList = new ArrayList<>();
                                    List<String> setupdateList = new ArrayList<>();
                                    List<String> duedateList = new ArrayList<>();
                                    List<String> installmentsList = new ArrayList<>();
                                    List<String> amountList = new ArrayList<>();
                                    List<String> statusList = new ArrayList<>();

                                    setupdateList.clear();
                                    duedateList.clear();
                                    installmentsList.clear();
                                    amountList.clear();
                                    statusList.clear();

                                    // one matching event is enough: list every event of this subscription
                                    for (int k = 0; k < siDetailsList.size(); k++) {
                                        setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                        paymentTokenList.add(siDetailsList.get(k).get("SI_PAYMT_TOKEN"));
                                        interNoList.add(siDetailsList.get(k).get("INTER_NO"));
                                        singleStatusList.add(siDetailsList.get(k).get("STATUS"));
                                        duedateList.add(siDetailsList.get(k).get("SI_DUE_DATE"));
                                        installmentsList.add(siDetailsList.get(k).get("PAYMT_NO"));
                                        amountList.add(siDetailsList.get(k).get("SI_RECURR_AMT"));
                                        statusList.add(siDetailsList.get(k).get("EVENT"));
                                    }
                                    recurringDetailss.setPaymentTokenList(paymentTokenList);
                                    recurringDetailss.setInterNoList(interNoList);
                                    recurringDetailss.setSingleStatusList(singleStatusList);
                                    recurringDetailss.setSetupdateList(setupdateList);
                                    recurringDetailss.setDuedateList(duedateList);
                                    recurringDetailss.setInstallmentsList(installmentsList);
                                    recurringDetailss.setAmountList(amountList);
                                    recurringDetailss.setStatusList(statusList);
                                    recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                                    recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                                    recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                                    recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                                    recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                                    if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                        detailsBaseClassesList.add(recurringDetailss);
                                    }
                                    // Only the first Scheduled event triggers the build. The break
                                    // keeps the entry from being rebuilt for later Scheduled
                                    // events of the same subscription.
                                    break;
                                }
                            }
                        }
                    }
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Recurring Payments");
                    // setCancelable(false) means the back button or a touch outside the dialog
                    // cannot close it; only OK does.
                    builder.setMessage("Invalid Date Range")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // This repeats the empty state that the size check below has
                                    // already set. The forward button is not touched here because
                                    // that check has already hidden it.
                                    recurringListView.setVisibility(View.GONE);
                                    norecurringTextView.setVisibility(View.VISIBLE);
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.show();
                }

                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //From date & status other than Scheduled
            if(!from_string.equals("From") && to_string.equals("To")
                    && !status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String convertstartDate = this.from_string;
                Date startDate = null;
                try {
                    // When from_string is not "From", it must be a dd-MM-yyyy date, because
                    // getTime() is called on the result.
                    startDate = df.parse(convertstartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long start = startDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    Date dates = null;

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    long actualDate = 0;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // With a status other than "Scheduled", the status text is not checked. Every
                    // event of a subscription starting on or after the From date is listed, and a
                    // subscription with no events still yields an entry.
                    if(actualDate >= start)
                    {
                        // The lookup comes after the date test, so a missing siList key throws
                        // only for items that pass that test.
                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        List<String> paymentTokenList = new ArrayList<>();
                        List<String> interNoList = new ArrayList<>();
                        List<String> singleStatusList = new ArrayList<>();
                        List<String> setupdateList = new ArrayList<>();
                        List<String> duedateList = new ArrayList<>();
                        List<String> installmentsList = new ArrayList<>();
                        List<String> amountList = new ArrayList<>();
                        List<String> statusList = new ArrayList<>();

                        setupdateList.clear();
                        duedateList.clear();
                        installmentsList.clear();
                        amountList.clear();
                        statusList.clear();

                        for (int j = 0; j < siDetailsList.size(); j++) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                        }
                        recurringDetailss.setPaymentTokenList(paymentTokenList);
                        recurringDetailss.setInterNoList(interNoList);
                        recurringDetailss.setSingleStatusList(singleStatusList);
                        recurringDetailss.setSetupdateList(setupdateList);
                        recurringDetailss.setDuedateList(duedateList);
                        recurringDetailss.setInstallmentsList(installmentsList);
                        recurringDetailss.setAmountList(amountList);
                        recurringDetailss.setStatusList(statusList);
                        recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                        recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                        recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                        recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                        recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                        if (!detailsBaseClassesList.contains(recurringDetailss)) {
                            detailsBaseClassesList.add(recurringDetailss);
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView. setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //From date & subscription
            if(!from_string.equals("From") && to_string.equals("To")
                    && status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String convertStartDate = this.from_string;
                String statusStr  =  this.status_string;
                String subString  =  this.subscription_string;

                Date startDate = null;
                try {
                    startDate = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // from_string must be dd-MM-yyyy here; a failed parse leaves startDate null before
                // getTime().
                long start = startDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                    // The token is normalised as in the subscription-only branch: "0042" is
                    // compared as "42", and a token that is not numeric throws
                    // NumberFormatException out of the method. This happens for every item, even
                    // one whose start date is earlier than the From date.
                    long id = Long.parseLong(siToken);
                    String convertString = String.valueOf(id);

                    long actualDate = 0;
                    Date dates = null;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    List<String> paymentTokenList = new ArrayList<>();
                    List<String> interNoList = new ArrayList<>();
                    List<String> singleStatusList = new ArrayList<>();
                    List<String> setupdateList = new ArrayList<>();
                    List<String> duedateList = new ArrayList<>();
                    List<String> installmentsList = new ArrayList<>();
                    List<String> amountList = new ArrayList<>();
                    List<String> statusList = new ArrayList<>();

                    setupdateList.clear();
                    duedateList.clear();
                    installmentsList.clear();
                    amountList.clear();
                    statusList.clear();

                    for (int j = 0; j < siDetailsList.size(); j++) {
                        String scheduledString = siDetailsList.get(j).get("EVENT");

                        // Only the Scheduled test depends on j. The date and token tests give the
                        // same answer for every event of the item. An item that fails either of
                        // them adds nothing, and one that passes both keeps only its Scheduled
                        // events.
                        if(actualDate >= start && statusStr.equals(scheduledString) && subString.equals(convertString))
                        {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //To date & status other than Scheduled
            if(from_string.equals("From") && !to_string.equals("To")
                    && !status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String convertEndDate = this.to_string;
                Date endDate = null;
                try {
                    // When to_string is not "To", it must be a dd-MM-yyyy date, because getTime()
                    // follows without a check.
                    endDate = df.parse(convertEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = endDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                     RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();
                    Date dates = null;

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    long actualDate = 0;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    if(actualDate >= end)
                    {
                        // The siList lookup happens only for items that pass the date test, so a
                        // missing key throws only for those items.
                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        List<String> paymentTokenList = new ArrayList<>();
                        List<String> interNoList = new ArrayList<>();
                        List<String> singleStatusList = new ArrayList<>();
                        List<String> setupdateList = new ArrayList<>();
                        List<String> duedateList = new ArrayList<>();
                        List<String> installmentsList = new ArrayList<>();
                        List<String> amountList = new ArrayList<>();
                        List<String> statusList = new ArrayList<>();

                        setupdateList.clear();
                        duedateList.clear();
                        installmentsList.clear();
                        amountList.clear();
                        statusList.clear();

                        for (int j = 0; j < siDetailsList.size(); j++) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                        }
                        recurringDetailss.setPaymentTokenList(paymentTokenList);
                        recurringDetailss.setInterNoList(interNoList);
                        recurringDetailss.setSingleStatusList(singleStatusList);
                        recurringDetailss.setSetupdateList(setupdateList);
                        recurringDetailss.setDuedateList(duedateList);
                        recurringDetailss.setInstallmentsList(installmentsList);
                        recurringDetailss.setAmountList(amountList);
                        recurringDetailss.setStatusList(statusList);
                        recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                        recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                        recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                        recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                        recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                        if (!detailsBaseClassesList.contains(recurringDetailss)) {
                            detailsBaseClassesList.add(recurringDetailss);
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView. setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
            //To date & subscription
            if(from_string.equals("From") && !to_string.equals("To")
                    && status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String convertEndDate = this.to_string;
                String statusStr  =  this.status_string;
                String subString  =  this.subscription_string;

                Date endDate = null;
                try {
                    // to_string must be a dd-MM-yyyy date in this branch, because getTime()
                    // follows directly.
                    endDate = df.parse(convertEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = endDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                     RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                    ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                    // The lookup runs for every item, before the subscription test, so every token
                    // must be a key of siList even if that item's subscription is not chosen.
                    siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                    // The token is normalised before the comparison, for example "0042" to "42".
                    // Every item's token must parse as a long, even for items that later fail the
                    // subscription test; otherwise NumberFormatException leaves the method.
                    long id = Long.parseLong(siToken);
                    String convertString = String.valueOf(id);

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");

                    // The subscription test wraps the event scan, so start dates are parsed only
                    // for items of the chosen subscription.
                    if(subString.equals(convertString)) {

                        for (int j = 0; j < siDetailsList.size(); j++) {
                            String scheduledString = siDetailsList.get(j).get("EVENT");

                            long actualDate = 0;
                            Date date = null;
                            try {
                                // newFomat is the same for every j, so each pass of this loop
                                // parses the same text and gets the same actualDate.
                                date = simpleDateFormat.parse(newFomat);
                                actualDate = date.getTime();
                                df.format(date);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            if (actualDate >= end && statusStr.equals(scheduledString)) {
                                List<String> paymentTokenList = new ArrayList<>();
                                List<String> interNoList = new ArrayList<>();
                                List<String> singleStatusList = new ArrayList<>();
                                List<String> setupdateList = new ArrayList<>();

                                List<String> duedateList = new ArrayList<>();
                                List<String> installmentsList = new ArrayList<>();
                                List<String> amountList = new ArrayList<>();
                                List<String> statusList = new ArrayList<>();

                                setupdateList.clear();
                                duedateList.clear();
                                installmentsList.clear();
                                amountList.clear();
                                statusList.clear();

                                // one matching event is enough: list every event of this subscription
                                for (int k = 0; k < siDetailsList.size(); k++) {
                                    setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                    paymentTokenList.add(siDetailsList.get(k).get("SI_PAYMT_TOKEN"));
                                    interNoList.add(siDetailsList.get(k).get("INTER_NO"));
                                    singleStatusList.add(siDetailsList.get(k).get("STATUS"));
                                    duedateList.add(siDetailsList.get(k).get("SI_DUE_DATE"));
                                    installmentsList.add(siDetailsList.get(k).get("PAYMT_NO"));
                                    amountList.add(siDetailsList.get(k).get("SI_RECURR_AMT"));
                                    statusList.add(siDetailsList.get(k).get("EVENT"));
                                }
                                recurringDetailss.setPaymentTokenList(paymentTokenList);
                                recurringDetailss.setInterNoList(interNoList);
                                recurringDetailss.setSingleStatusList(singleStatusList);
                                recurringDetailss.setSetupdateList(setupdateList);
                                recurringDetailss.setDuedateList(duedateList);
                                recurringDetailss.setInstallmentsList(installmentsList);
                                recurringDetailss.setAmountList(amountList);
                                recurringDetailss.setStatusList(statusList);
                                recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                                recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                                recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                                recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                                recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                                if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                    detailsBaseClassesList.add(recurringDetailss);
                                }
                                // The break ends the scan once the entry holds every event of the
                                // subscription, so the item is added at most once.
                                break;
                            }
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //Status other than Scheduled & subscription
            if(from_string.equals("From") && to_string.equals("To")
                    && !status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String subString  =  this.subscription_string;

                for (int i = 0; i < si_list_items.size(); i++) {
                     RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                    // The token goes through the numeric round trip, so a stored "0042" matches a
                    // picked "42". A token that is not numeric throws NumberFormatException and
                    // stops the scan at this item.
                    long id = Long.parseLong(siToken);
                    String convertString = String.valueOf(id);

                    // Every event of each matching item is listed, whatever its status. Two items
                    // with the same token would each give an entry, and both would list the same
                    // siList events.
                    if(subString.equals(convertString) ) {

                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        // The lookup happens only for items of the chosen subscription, so other
                        // items' tokens are never looked up.
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        List<String> paymentTokenList = new ArrayList<>();
                        List<String> interNoList = new ArrayList<>();
                        List<String> singleStatusList = new ArrayList<>();
                        List<String> setupdateList = new ArrayList<>();
                        List<String> duedateList = new ArrayList<>();
                        List<String> installmentsList = new ArrayList<>();
                        List<String> amountList = new ArrayList<>();
                        List<String> statusList = new ArrayList<>();

                        setupdateList.clear();
                        duedateList.clear();
                        installmentsList.clear();
                        amountList.clear();
                        statusList.clear();

                        for (int j = 0; j < siDetailsList.size(); j++) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                        }
                        recurringDetailss.setPaymentTokenList(paymentTokenList);
                        recurringDetailss.setInterNoList(interNoList);
                        recurringDetailss.setSingleStatusList(singleStatusList);
                        recurringDetailss.setSetupdateList(setupdateList);
                        recurringDetailss.setDuedateList(duedateList);
                        recurringDetailss.setInstallmentsList(installmentsList);
                        recurringDetailss.setAmountList(amountList);
                        recurringDetailss.setStatusList(statusList);
                        recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                        recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                        recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                        recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                        recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                        if (!detailsBaseClassesList.contains(recurringDetailss)) {
                            detailsBaseClassesList.add(recurringDetailss);
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
               //Date range & status other than Scheduled
            if(!from_string.equals("From") && !to_string.equals("To")
                    && !status_string.equals("Scheduled") && subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String convertStartDate = this.from_string;
                String convertEndDate = this.to_string;
                Date dateStart = null;
                Date dateEnd = null;
                try {
                    // Both dates must be dd-MM-yyyy. A failure in the end parse also skips the
                    // start parse, because both share this try block.
                    dateEnd = df.parse(convertEndDate);
                    dateStart = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = dateEnd.getTime();
                // getTime() is called on both parsed dates without a check.
                long start = dateStart.getTime();

                // If start and end are the same day, that day is still kept. If start is after
                // end, the scan is skipped and the dialog is shown. detailsBaseClassesList stays
                // empty, so the check below hides the list right away.
                if(start <= end )
                {
                    for (int i = 0; i < si_list_items.size(); i++) {
                        RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        // The lookup runs before the range test, so every item's token must be a
                        // key of siList.
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        String newFomat = si_list_items.get(i).get("SI_START_DATE");
                        long actualDate = 0;
                        try {
                            // A failed parse leaves actualDate at 0, so the item fails any start
                            // bound after the epoch.
                            actualDate = simpleDateFormat.parse(newFomat).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Both bounds are inclusive. Every event of an item in range is listed
                        // regardless of status, and an item with no events still gives an entry.
                        if(actualDate >= start && actualDate <= end )
                        {
                            List<String> paymentTokenList = new ArrayList<>();
                            List<String> interNoList = new ArrayList<>();
                            List<String> singleStatusList = new ArrayList<>();
                            List<String> setupdateList = new ArrayList<>();
                            List<String> duedateList = new ArrayList<>();
                            List<String> installmentsList = new ArrayList<>();
                            List<String> amountList = new ArrayList<>();
                            List<String> statusList = new ArrayList<>();

                            setupdateList.clear();
                            duedateList.clear();
                            installmentsList.clear();
                            amountList.clear();
                            statusList.clear();

                            for (int j = 0; j < siDetailsList.size(); j++) {
                                setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                                interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                                singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                                duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                                installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                                amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                                statusList.add(siDetailsList.get(j).get("EVENT"));
                            }
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                        }
                    }
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Recurring Payments");
                    builder.setMessage("Invalid Date Range")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    recurringListView.setVisibility(View.GONE);
                                    norecurringTextView.setVisibility(View.VISIBLE);
                                    // This repeats the empty state that the size check below sets
                                    // as soon as this branch ends, so the screen is already in
                                    // that state while the dialog is open.
                                    forwardButton.setVisibility(View.GONE);
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.show();
                }

                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
               //Date range & subscription
            if(!from_string.equals("From") && !to_string.equals("To")
                    && status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String convertStartDate = this.from_string;
                String convertEndDate = this.to_string;
                String subString  =  this.subscription_string;
                String statusStr  =  this.status_string;

                Date dateStart = null;
                Date dateEnd = null;
                try {
                    // Both to_string and from_string must be dd-MM-yyyy dates. The end date is
                    // parsed first, and a failure there also skips the start parse.
                    dateEnd = df.parse(convertEndDate);
                    dateStart = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = dateEnd.getTime();
                // getTime() is called on both parsed dates without a check.
                long start = dateStart.getTime();

                // An inverted range shows the dialog and leaves the list empty. An equal start and
                // end keeps only items starting on that day.
                if(start <= end )
                {
                    for (int i = 0; i < si_list_items.size(); i++) {
                        RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        // The lookup runs before the range and token tests, so every token must be
                        // a key of siList.
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        String newFomat = si_list_items.get(i).get("SI_START_DATE");
                        String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");
                        // The token is normalised for the comparison, for example "0042" to "42".
                        // A token that is not numeric throws NumberFormatException for any item,
                        // including items outside the range.
                        long id = Long.parseLong(siToken);
                        String convertString = String.valueOf(id);

                        long actualDate = 0;
                        try {
                            actualDate = simpleDateFormat.parse(newFomat).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The date and subscription tests run before the event scan. An item that
                        // passes them then needs only one Scheduled event to be listed with all of
                        // its events.
                        if(actualDate >= start && actualDate <= end && subString.equals(convertString))
                        {
                            for (int j = 0; j < siDetailsList.size(); j++) {
                                if(statusStr.equals(siDetailsList.get(j).get("EVENT")))
                                {
                                    List<String> paymentTokenList = new ArrayList<>();
                                    List<String> interNoList = new ArrayList<>();
                                    List<String> singleStatusList = new ArrayList<>();
                                    List<String> setupdateList = new ArrayList<>();
                                    List<String> duedateList = new ArrayList<>();
                                    List<String> installmentsList = new ArrayList<>();
                                    List<String> amountList = new ArrayList<>();
                                    List<String> statusList = new ArrayList<>();

                                    setupdateList.clear();
                                    duedateList.clear();
                                    installmentsList.clear();
                                    amountList.clear();
                                    statusList.clear();

                                    // one matching event is enough: list every event of this subscription
                                    for (int k = 0; k < siDetailsList.size(); k++) {
                                        setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                        paymentTokenList.add(siDetailsList.get(k).get("SI_PAYMT_TOKEN"));
                                        interNoList.add(siDetailsList.get(k).get("INTER_NO"));
                                        singleStatusList.add(siDetailsList.get(k).get("STATUS"));
                                        duedateList.add(siDetailsList.get(k).get("SI_DUE_DATE"));
                                        installmentsList.add(siDetailsList.get(k).get("PAYMT_NO"));
                                        amountList.add(siDetailsList.get(k).get("SI_RECURR_AMT"));
                                        statusList.add(siDetailsList.get(k).get("EVENT"));
                                    }
                                    recurringDetailss.setPaymentTokenList(paymentTokenList);
                                    recurringDetailss.setInterNoList(interNoList);
                                    recurringDetailss.setSingleStatusList(singleStatusList);
                                    recurringDetailss.setSetupdateList(setupdateList);
                                    recurringDetailss.setDuedateList(duedateList);
                                    recurringDetailss.setInstallmentsList(installmentsList);
                                    recurringDetailss.setAmountList(amountList);
                                    recurringDetailss.setStatusList(statusList);
                                    recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                                    recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                                    recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                                    recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                                    recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                                    if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                        detailsBaseClassesList.add(recurringDetailss);
                                    }
                                    // The break keeps an item from being rebuilt for each further
                                    // Scheduled event, so it is added once.
                                    break;
                                }
                            }
                        }
                    }
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Recurring Payments");
                    builder.setMessage("Invalid Date Range")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    recurringListView.setVisibility(View.GONE);
                                    norecurringTextView.setVisibility(View.VISIBLE);
                                    // This repeats the empty state that the size check below sets
                                    // when the branch ends.
                                    forwardButton.setVisibility(View.GONE);
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.show();
                }

                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //From date, status other than Scheduled & subscription
            if(!from_string.equals("From") && to_string.equals("To")
                    && !status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String subString  =  this.subscription_string;
                String convertStartDate = this.from_string;

                Date startDate = null;
                try {
                    // from_string must be a dd-MM-yyyy date here, because getTime() is called on
                    // the result below.
                    startDate = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // getTime() is called on the parsed From date without a check.
                long start = startDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");

                    long actualDate = 0;
                    Date dates = null;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        // A failed parse leaves actualDate at 0, so the item fails a From date
                        // after the epoch.
                        e.printStackTrace();
                    }

                    // The token is compared here as stored text, with no numeric step. A stored
                    // "0042" matches only a subscription_string of exactly "0042", and a picked
                    // "42" does not match it.
                    if(actualDate >= start && subString.equals(siToken))
                    {
                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        List<String> paymentTokenList = new ArrayList<>();
                        List<String> interNoList = new ArrayList<>();
                        List<String> singleStatusList = new ArrayList<>();
                        List<String> setupdateList = new ArrayList<>();
                        List<String> duedateList = new ArrayList<>();
                        List<String> installmentsList = new ArrayList<>();
                        List<String> amountList = new ArrayList<>();
                        List<String> statusList = new ArrayList<>();

                        setupdateList.clear();
                        duedateList.clear();
                        installmentsList.clear();
                        amountList.clear();
                        statusList.clear();

                        // The status text is not compared here, so every event of a matching item
                        // is listed.
                        for (int j = 0; j < siDetailsList.size(); j++) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                        }
                        recurringDetailss.setPaymentTokenList(paymentTokenList);
                        recurringDetailss.setInterNoList(interNoList);
                        recurringDetailss.setSingleStatusList(singleStatusList);
                        recurringDetailss.setSetupdateList(setupdateList);
                        recurringDetailss.setDuedateList(duedateList);
                        recurringDetailss.setInstallmentsList(installmentsList);
                        recurringDetailss.setAmountList(amountList);
                        recurringDetailss.setStatusList(statusList);
                        recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                        recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                        recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                        recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                        recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                        if (!detailsBaseClassesList.contains(recurringDetailss)) {
                            detailsBaseClassesList.add(recurringDetailss);
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //To date, status other than Scheduled & subscription
            if(from_string.equals("From") && !to_string.equals("To")
                    && !status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String subString  =  this.subscription_string;
                String convertEndDate = this.to_string;

                Date endDate = null;
                try {
                    // to_string must be a dd-MM-yyyy date here, because getTime() follows
                    // directly.
                    endDate = df.parse(convertEndDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // getTime() is called on the parsed To date without a check.
                long end = endDate.getTime();

                for (int i = 0; i < si_list_items.size(); i++) {
                    RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                    String newFomat = si_list_items.get(i).get("SI_START_DATE");
                    String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");

                    long actualDate = 0;
                    Date dates = null;
                    try {
                        dates = simpleDateFormat.parse(newFomat);
                        actualDate = dates.getTime();
                        df.format(dates);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // The token is compared as stored text, with no Long.parseLong step, so
                    // leading zeros or a sign must match the picked value character for character.
                    if(actualDate >= end && subString.equals(siToken))
                    {
                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        List<String> paymentTokenList = new ArrayList<>();
                        List<String> interNoList = new ArrayList<>();
                        List<String> singleStatusList = new ArrayList<>();
                        List<String> setupdateList = new ArrayList<>();
                        List<String> duedateList = new ArrayList<>();
                        List<String> installmentsList = new ArrayList<>();
                        List<String> amountList = new ArrayList<>();
                        List<String> statusList = new ArrayList<>();

                        setupdateList.clear();
                        duedateList.clear();
                        installmentsList.clear();
                        amountList.clear();
                        statusList.clear();

                        // Every event of a matching item is listed, with no status test.
                        for (int j = 0; j < siDetailsList.size(); j++) {
                            setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                            paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                            interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                            singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                            duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                            installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                            amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                            statusList.add(siDetailsList.get(j).get("EVENT"));
                        }
                        recurringDetailss.setPaymentTokenList(paymentTokenList);
                        recurringDetailss.setInterNoList(interNoList);
                        recurringDetailss.setSingleStatusList(singleStatusList);
                        recurringDetailss.setSetupdateList(setupdateList);
                        recurringDetailss.setDuedateList(duedateList);
                        recurringDetailss.setInstallmentsList(installmentsList);
                        recurringDetailss.setAmountList(amountList);
                        recurringDetailss.setStatusList(statusList);
                        recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                        recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                        recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                        recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                        recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                        if (!detailsBaseClassesList.contains(recurringDetailss)) {
                            detailsBaseClassesList.add(recurringDetailss);
                        }
                    }
                }
                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }else
                //Date range, status other than Scheduled & subscription
            if(!from_string.equals("From") && !to_string.equals("To")
                    && !status_string.equals("Scheduled") && !subscription_string.equals("Select Subscription ID"))
            {
                detailsBaseClassesList.clear();

                String convertStartDate = this.from_string;
                String convertEndDate = this.to_string;
                String subString  =  this.subscription_string;

                Date dateStart = null;
                Date dateEnd = null;
                try {
                    // The end date is parsed first, and a failure skips the start parse as well.
                    // Both strings must be dd-MM-yyyy.
                    dateEnd = df.parse(convertEndDate);
                    dateStart = df.parse(convertStartDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long end = dateEnd.getTime();
                // getTime() is called on both parsed dates without a check.
                long start = dateStart.getTime();

                // An inverted range shows the dialog and lists nothing. An equal start and end
                // keeps only items starting on that day.
                if(start <= end )
                {
                    for (int i = 0; i < si_list_items.size(); i++) {
                        RecurringDetailsBaseClass recurringDetailss = new RecurringDetailsBaseClass();

                        ArrayList<HashMap<String, String>> siDetailsList = new ArrayList<>();
                        // The lookup runs for every item, before the range and token tests.
                        siDetailsList.addAll(siList.get(si_list_items.get(i).get("SI_PAYMT_TOKEN")));

                        String newFomat = si_list_items.get(i).get("SI_START_DATE");
                        String siToken = si_list_items.get(i).get("SI_PAYMT_TOKEN");

                        long actualDate = 0;
                        try {
                            actualDate = simpleDateFormat.parse(newFomat).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // The token is compared as stored text, so a stored "0042" needs a
                        // subscription_string of exactly "0042". A non-numeric token does not
                        // throw here.
                        if(actualDate >= start && actualDate <= end && subString.equals(siToken))
                        {
                            List<String> paymentTokenList = new ArrayList<>();
                            List<String> interNoList = new ArrayList<>();
                            List<String> singleStatusList = new ArrayList<>();
                            List<String> setupdateList = new ArrayList<>();
                            List<String> duedateList = new ArrayList<>();
                            List<String> installmentsList = new ArrayList<>();
                            List<String> amountList = new ArrayList<>();
                            List<String> statusList = new ArrayList<>();

                            setupdateList.clear();
                            duedateList.clear();
                            installmentsList.clear();
                            amountList.clear();
                            statusList.clear();

                            // Events of every status are listed for an item that passes the range
                            // and token tests. An item with no events still gives an entry with
                            // empty lists.
                            for (int j = 0; j < siDetailsList.size(); j++) {
                                setupdateList.add(si_list_items.get(i).get("SI_START_DATE"));
                                paymentTokenList.add(siDetailsList.get(j).get("SI_PAYMT_TOKEN"));
                                interNoList.add(siDetailsList.get(j).get("INTER_NO"));
                                singleStatusList.add(siDetailsList.get(j).get("STATUS"));
                                duedateList.add(siDetailsList.get(j).get("SI_DUE_DATE"));
                                installmentsList.add(siDetailsList.get(j).get("PAYMT_NO"));
                                amountList.add(siDetailsList.get(j).get("SI_RECURR_AMT"));
                                statusList.add(siDetailsList.get(j).get("EVENT"));
                            }
                            recurringDetailss.setPaymentTokenList(paymentTokenList);
                            recurringDetailss.setInterNoList(interNoList);
                            recurringDetailss.setSingleStatusList(singleStatusList);
                            recurringDetailss.setSetupdateList(setupdateList);
                            recurringDetailss.setDuedateList(duedateList);
                            recurringDetailss.setInstallmentsList(installmentsList);
                            recurringDetailss.setAmountList(amountList);
                            recurringDetailss.setStatusList(statusList);
                            recurringDetailss.setContractnumber(si_list_items.get(i).get("RECNNR"));
                            recurringDetailss.setPaymentReceipt(si_list_items.get(i).get("RECEIPT_NO"));
                            recurringDetailss.setSubscriptionid(si_list_items.get(i).get("SI_PAYMT_TOKEN"));
                            recurringDetailss.setFrequency(si_list_items.get(i).get("SI_RECURR_FREQ"));
                            recurringDetailss.setReadKey(si_list_items.get(i).get("READ_ONLY"));

                            if (!detailsBaseClassesList.contains(recurringDetailss)) {
                                detailsBaseClassesList.add(recurringDetailss);
                            }
                        }
                    }
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Recurring Payments");
                    builder.setMessage("Invalid Date Range")
                            .setCancelable(false)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    recurringListView.setVisibility(View.GONE);
                                    norecurringTextView.setVisibility(View.VISIBLE);
                                    // This repeats the empty state that the size check below sets
                                    // once the branch ends.
                                    forwardButton.setVisibility(View.GONE);
                                }
                            });
                    AlertDialog alert = builder.create();

                    alert.show();
                }

                if(detailsBaseClassesList.size()>0)
                {
                    getRecurringAdapter();
                    recurringListView.setVisibility(View.VISIBLE);
                    norecurringTextView.setVisibility(View.GONE);
                    forwardButton.setVisibility(View.VISIBLE);
                }
                else {
                    recurringListView.setVisibility(View.GONE);
                    norecurringTextView.setVisibility(View.VISIBLE);
                    forwardButton.setVisibility(View.GONE);
                }
            }

        }

    }

}
