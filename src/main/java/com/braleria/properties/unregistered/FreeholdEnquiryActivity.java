package com.braleria.properties.unregistered;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braleria.properties.EmailEnquiryActivity;
import com.braleria.properties.gettersetters.GetFeedDetails;

import java.util.ArrayList;

/**
 * Enquiry for a freehold or upcoming project, started from FreeholdDetailActivity. EmailEnquiryActivity
 * already does the enquiry (form, captcha, SetSPFM_CreateEnquiryOfPartner), so this screen only
 * lets the user pick one of the project's unit types (unitList) and hands the project on to it in
 * the extras it reads, then finishes.
 */
public class FreeholdEnquiryActivity extends AppCompatActivity {

    ArrayList<GetFeedDetails.UnitTypeModel> unitList = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<GetFeedDetails.UnitTypeModel> extra = (ArrayList<GetFeedDetails.UnitTypeModel>) getIntent().getSerializableExtra("unitList");
        if (extra != null) {
            unitList.addAll(extra);
        }
        if (unitList.size() <= 1) {
            openEnquiry(unitList.size() == 1 ? unitList.get(0).getKEY() : "");
            return;
        }
        String[] unitTypes = new String[unitList.size()];
        for (int i = 0; i < unitList.size(); i++) {
            String value = unitList.get(i).getVALUE();
            unitTypes[i] = value == null || value.equals("") ? unitList.get(i).getKEY() : value;
        }
        new AlertDialog.Builder(this)
                .setTitle("Unit Type")
                .setItems(unitTypes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openEnquiry(unitList.get(which).getKEY());
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * EmailEnquiryActivity files the enquiry, on each of its tabs, from the extras roTypeText or key
     * (the property type), ZzcurrUsageEn, ZzunitType, Swenr, GrpSgenr and UnitNo; it also reads
     * usage, unittype, locationId, building and flatunit, and needs "login" and "unitprice".
     */
    void openEnquiry(String unitType) {
        String login = getIntent().getStringExtra("login");
        String category = getIntent().getStringExtra("category");
        String currentUsage = getIntent().getStringExtra("currentUsage");
        String location = getIntent().getStringExtra("location");
        String building = getIntent().getStringExtra("buildingname");

        Intent intent = new Intent(this, EmailEnquiryActivity.class);
        intent.putExtra("login", login == null ? "no" : login);
        intent.putExtra("unitprice", "");
        intent.putExtra("description", getIntent().getStringExtra("PROJECT_TYPE"));
        intent.putExtra("roTypeText", category);
        intent.putExtra("key", category);
        intent.putExtra("ZzcurrUsageEn", currentUsage);
        intent.putExtra("usage", currentUsage);
        intent.putExtra("ZzunitType", unitType);
        intent.putExtra("unittype", unitType);
        intent.putExtra("Swenr", location);
        intent.putExtra("locationId", location);
        intent.putExtra("GrpSgenr", building);
        intent.putExtra("building", building);
        intent.putExtra("UnitNo", "");
        intent.putExtra("flatunit", "");
        startActivity(intent);
        finish();
    }
}
