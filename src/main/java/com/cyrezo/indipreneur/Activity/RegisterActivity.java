/*
 * Runs a sign-up screen that collects email, name, phone and password, plus a district chosen
 * through three chained spinners filled from a remote address service. onCreate binds the views,
 * fires a request to a login endpoint and loads provinces. Choosing a province fetches its cities,
 * choosing a city fetches its districts, and choosing a district sets idKecamatan. The fields
 * idPropinsi, idKotamadya and idKecamatan carry the chosen ids between these asynchronous
 * callbacks. Sign-up checks the inputs in order and then calls postRegister, which sends a JSON
 * body and leaves the screen on success.
 */
package com.cyrezo.indipreneur.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.bridge.Bridge;
import com.afollestad.bridge.BridgeException;
import com.afollestad.bridge.Callback;
import com.afollestad.bridge.Request;
import com.afollestad.bridge.Response;
import com.afollestad.bridge.ResponseConvertCallback;
import com.afollestad.bridge.annotations.Body;
import com.afollestad.bridge.annotations.ContentType;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cyrezo.indipreneur.Helper.BridgeErrorHelper;
import com.cyrezo.indipreneur.Helper.ConvertStringJsonHelper;
import com.cyrezo.indipreneur.R;
import com.cyrezo.indipreneur.SignUpFragment;

public class RegisterActivity extends AppCompatActivity {
    private EditText txtEmail, txtName, txtPhone, txtPassword, txtRetype;
    private TextView signin;
    private Spinner spProvince, spCity, spDistrict;
    private Button signUp;
    private ProgressDialog progressDialog;
    private boolean isFragmentLoaded = false;
    /**
     * Parallel arrays rebuilt from each response: idProv[i] is the id of nameProv[i], and i is
     * also the spinner position, because the name array is passed straight to the adapter.
     */
    private int[] idProv, idCity, idDist;
    private String[] nameProv, nameCity, nameDist;
    /**
     * Ids of the current selections, stored as strings for the query parameters and the request
     * body. idKecamatan stays null until a district is selected, and the sign-up check relies on
     * that.
     */
    private String idKecamatan, idPropinsi, idKotamadya;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android rejects window
        // features requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.content_sign_up);

        // init must run first: it assigns the views that the province callback and the email
        // prefill below both use.
        init();
        initConnect();
        getProvince();
        // Prefills the email passed as the "emailSosmed" extra. When the extra is absent,
        // getStringExtra returns null and the field is left empty.
        if (getIntent()!=null){
            txtEmail.setText(getIntent().getStringExtra("emailSosmed"));
        }
    }

    /**
     * Binds the layout views and sets the two click handlers. The sign-in link only finishes this
     * activity, returning to whatever screen started it.
     */
    private void init(){
        txtEmail = (EditText)findViewById(R.id.editText3);
        txtName = (EditText) findViewById(R.id.editText4);
        txtPhone = (EditText) findViewById(R.id.editText5);
        txtPassword = (EditText) findViewById(R.id.editText6);
        txtRetype = (EditText) findViewById(R.id.editText7);

        signin = (TextView)findViewById(R.id.textView59);
        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        spProvince = (Spinner)findViewById(R.id.province);
        spCity = (Spinner)findViewById(R.id.city);
        spDistrict = (Spinner)findViewById(R.id.district);

        signUp = (Button)findViewById(R.id.button2);
        progressDialog = new ProgressDialog(RegisterActivity.this);
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order, and only the first failure is shown. The emptiness checks
                // trim, so "   " counts as missing. The match check compares untrimmed text, so a
                // password of "abc " and a retype of "abc" are reported as not matching.
                if (txtEmail.getText().toString().trim().length()==0){
                    Toast.makeText(RegisterActivity.this, "Email is required", Toast.LENGTH_SHORT).show();
                }else if (txtName.getText().toString().trim().length()==0){
                    Toast.makeText(RegisterActivity.this, "Name is required", Toast.LENGTH_SHORT).show();
                }else if (txtPhone.getText().toString().trim().length()==0){
                    Toast.makeText(RegisterActivity.this, "Phone Number is required", Toast.LENGTH_SHORT).show();
                }else if (txtPassword.getText().toString().trim().length()==0){
                    Toast.makeText(RegisterActivity.this, "Password is required", Toast.LENGTH_SHORT).show();
                }else if (txtRetype.getText().toString().trim().length()==0){
                    Toast.makeText(RegisterActivity.this, "Password does not match", Toast.LENGTH_SHORT).show();
                }else if (!txtRetype.getText().toString().equals(txtPassword.getText().toString())){
                    Toast.makeText(RegisterActivity.this, "Password does not match", Toast.LENGTH_SHORT).show();
                }else if (idKecamatan==null){
                    Toast.makeText(RegisterActivity.this, "District is required", Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog stays up until postRegister's callback dismisses it, on both
                    // success and error.
                    progressDialog.setMessage("Signing up...");
                    progressDialog.show();
                    postRegister();
                }
            }
        });
    }

    /**
     * Fetches every province with no parameters. On a code "1" / message "success" reply, it
     * builds the name and id arrays from the "Data" array and fills the province spinner. Any
     * other reply changes nothing on screen.
     */
    private void getProvince(){
        Bridge.get("http://203.0.113.1:8280/alamat/getPropinsi")
                .asString(new ResponseConvertCallback<String>() {
                    @Override
                    public void onResponse(@NonNull Response response, @Nullable String string, @Nullable BridgeException e) {
                        if (e!=null){
                            // Network and HTTP failures are turned into a readable message by
                            // BridgeErrorHelper and shown as a short toast.
                            Toast.makeText(RegisterActivity.this, BridgeErrorHelper.findErrorBridge(e.reason(),RegisterActivity.this), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }else {
                            System.out.println(string);
                            JsonObject jsonObject = ConvertStringJsonHelper.convertStringJson(string);
                            if (jsonObject.get("code").getAsString().equalsIgnoreCase("1") && jsonObject.get("message").getAsString().equalsIgnoreCase("success")){
                                JsonArray jsonArray = (JsonArray) jsonObject.get("Data");
                                // Both arrays take the length of "Data", so adapter position and
                                // array index line up. An empty "Data" gives an empty spinner with
                                // no selection, so no cities are ever requested.
                                idProv = new int[jsonArray.size()];
                                nameProv = new String[jsonArray.size()];
                                for (int index=0; index<jsonArray.size(); index++){
                                    JsonObject jsonObject1 = (JsonObject) jsonArray.get(index);
                                    nameProv[index] = jsonObject1.get("namaPropinsi").getAsString();
                                    idProv[index] = jsonObject1.get("idPropinsi").getAsInt();
                                }
                                ArrayAdapter<String> spinnerArray = new ArrayAdapter<String>(
                                        RegisterActivity.this, R.layout.support_simple_spinner_dropdown_item,nameProv);
                                spProvince.setAdapter(spinnerArray);
                                // A Spinner reports its initial selection once the new adapter is
                                // laid out. So position 0 (the first province) loads its cities
                                // without a tap, and the chain cascades down to the first
                                // district.
                                spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Looks up the id by the selected position. For example,
                                        // position 2 with idProv = {11, 12, 13} gives idPropinsi
                                        // "13".
                                        idPropinsi = String.valueOf(idProv[spProvince.getSelectedItemPosition()]);
                                        System.out.println(idPropinsi+"--"+spProvince.getSelectedItem());
                                        getCity();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        }
                    }
                });
    }
    private void getCity(){
        // Clears the district before the new cities arrive, so a district from the previous
        // province can't be submitted while the lists are reloading.
        idKecamatan = null;
        // The province id is sent as a query parameter, e.g. idPropinsi "13" gives
        // ...getKotamadya?idPropinsi=13.
        Bridge.get("http://203.0.113.1:8280/alamat/getKotamadya?idPropinsi="+idPropinsi)
                .contentType("application/x-www-form-urlencoded")
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        if (e!=null){
                            Toast.makeText(RegisterActivity.this, BridgeErrorHelper.findErrorBridge(e.reason(),RegisterActivity.this), Toast.LENGTH_SHORT).show();
                        }else {
                            // This plain Callback form reads the body itself with
                            // response.asString(), while getProvince receives it already
                            // converted.
                            String string = response.asString();
                            System.out.println(string);
                            JsonObject jsonObject = ConvertStringJsonHelper.convertStringJson(string);
                            if (jsonObject.get("code").getAsString().equalsIgnoreCase("1") && jsonObject.get("message").getAsString().equalsIgnoreCase("success")){
                                JsonArray jsonArray = (JsonArray) jsonObject.get("Data");
                                idCity = new int[jsonArray.size()];
                                nameCity = new String[jsonArray.size()];
                                for (int index=0; index<jsonArray.size(); index++){
                                    JsonObject jsonObject1 = (JsonObject) jsonArray.get(index);
                                    nameCity[index] = jsonObject1.get("namaKotamadya").getAsString();
                                    idCity[index] = jsonObject1.get("idKotamadya").getAsInt();
                                }
                                ArrayAdapter<String> spinnerArray = new ArrayAdapter<String>(
                                        RegisterActivity.this, R.layout.support_simple_spinner_dropdown_item,nameCity);
                                spCity.setAdapter(spinnerArray);
                                spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // Replacing the adapter on a new province triggers this
                                        // listener again for the first city, which refreshes the
                                        // district list in turn.
                                        idKotamadya = String.valueOf(idCity[spCity.getSelectedItemPosition()]);
                                        System.out.println(idKotamadya+"--"+spCity.getSelectedItem());
                                        getDistrict();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        }
                    }
                });
    }
    private void getDistrict(){
        // Resets the district for the same reason as in getCity: the new city's district list has
        // not arrived yet.
        idKecamatan = null;
        // Uses idKotamadya as set by the city spinner listener just before this call.
        Bridge.get("http://203.0.113.1:8280/alamat/getKecamatan?idKotamadya="+idKotamadya)
                .contentType("application/x-www-form-urlencoded")
                .request(new Callback() {
                    @Override
                    public void response(Request request, Response response, BridgeException e) {
                        // Dismisses the progress dialog as soon as a district response arrives,
                        // whether the request succeeded or failed.
                        progressDialog.dismiss();
                        if (e!=null){
                            Toast.makeText(RegisterActivity.this, BridgeErrorHelper.findErrorBridge(e.reason(),RegisterActivity.this), Toast.LENGTH_SHORT).show();
                        }else {
                            String string = response.asString();
                            System.out.println(string);
                            JsonObject jsonObject = ConvertStringJsonHelper.convertStringJson(string);
                            if (jsonObject.get("code").getAsString().equalsIgnoreCase("1") && jsonObject.get("message").getAsString().equalsIgnoreCase("success")){
                                JsonArray jsonArray = (JsonArray) jsonObject.get("Data");
                                idDist = new int[jsonArray.size()];
                                nameDist = new String[jsonArray.size()];
                                for (int index=0; index<jsonArray.size(); index++){
                                    JsonObject jsonObject1 = (JsonObject) jsonArray.get(index);
                                    nameDist[index] = jsonObject1.get("namaKecamatan").getAsString();
                                    idDist[index] = jsonObject1.get("idKecamatan").getAsInt();
                                }
                                ArrayAdapter<String> spinnerArray = new ArrayAdapter<String>(
                                        RegisterActivity.this, R.layout.support_simple_spinner_dropdown_item,nameDist);
                                spDistrict.setAdapter(spinnerArray);
                                spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                        // The last link in the chain: this id is what postRegister
                                        // sends. It is set automatically for the first district
                                        // and again on each manual choice.
                                        idKecamatan = String.valueOf(idDist[spDistrict.getSelectedItemPosition()]);
                                        System.out.println(idKecamatan+"--"+spDistrict.getSelectedItem());
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        }
                    }
                });
    }

    @ContentType("application/json")
    public class InitRegis {
        @Body(name = "email")
        public String email;

        @Body(name = "namaLengkap")
        public String namaLengkap;

        @Body(name = "pswd")
        public String pswd;

        @Body(name = "nohp")
        public String nohp;

        @Body(name = "isUkm")
        public String isUkm;

        @Body(name = "idKecamatan")
        public String idKecamatan;

        public InitRegis(){}

        /**
         * Stores the six values as given. postRegister passes raw field text and a fixed isUkm of
         * "0".
         */
        public InitRegis(String email, String namaLengkap, String pswd, String nohp, String isUkm, String idKecamatan) {
            this.email = email;
            this.namaLengkap = namaLengkap;
            this.pswd = pswd;
            this.nohp = nohp;
            this.isUkm = isUkm;
            this.idKecamatan = idKecamatan;
        }
    }
    /**
     * Builds the body from the untrimmed field text and the selected district id. On a code "1" /
     * "success" reply it shows a confirmation, clears the inputs and goes back. Otherwise it shows
     * the server's "message" as a long toast.
     */
    public void postRegister(){
        InitRegis bodyPost = new InitRegis(txtEmail.getText().toString(),txtName.getText().toString(),
                txtPassword.getText().toString(),txtPhone.getText().toString(),"0",idKecamatan);
        Bridge.post("http://203.0.113.1:8280/register")
                .body(bodyPost)
                .asString(new ResponseConvertCallback<String>() {
                    @Override
                    public void onResponse(@NonNull Response response, @Nullable String string, @Nullable BridgeException e) {
                        // Closes the dialog opened by the sign-up click before any branch runs, so
                        // it also goes away on network errors.
                        progressDialog.dismiss();
                        if (e!=null){
                            Toast.makeText(RegisterActivity.this, BridgeErrorHelper.findErrorBridge(e.reason(),RegisterActivity.this), Toast.LENGTH_SHORT).show();
                        }else {
                            System.out.println(string);
                            JsonObject jsonObject = ConvertStringJsonHelper.convertStringJson(string);
                            if (jsonObject.get("code").getAsString().equalsIgnoreCase("1")&& jsonObject.get("message").getAsString().equalsIgnoreCase("success")){
                                Toast.makeText(RegisterActivity.this, "Registration successful... Check email for verification!", Toast.LENGTH_LONG).show();
                                // Clears the typed values, including both passwords, before
                                // leaving the screen.
                                txtEmail.setText("");
                                txtName.setText("");
                                txtPassword.setText("");
                                txtPhone.setText("");
                                txtRetype.setText("");
                                onBackPressed();
                            }else {
                                // A non-success reply is assumed to carry a readable "message",
                                // which is shown to the user as it is.
                                Toast.makeText(RegisterActivity.this, jsonObject.get("message").getAsString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Posts a fixed email and password body to the login endpoint when the screen is created. The
     * callback is empty, so the reply has no effect on this screen.
     */
    public void initConnect(){
        String em = "t";
        String pass = "t";
        initTest bodyPost = new initTest(em,pass);
        Bridge.post("http://203.0.113.1:8280/login/smartBisnis")
                .body(bodyPost)
                .asString(new ResponseConvertCallback<String>() {
                    @Override
                    public void onResponse(@NonNull Response response, @Nullable String string, @Nullable BridgeException e) {
                    }
                });
    }
    /**
     * JSON body holding "email" and "password". Both constructors leave the spouse field
     * unassigned.
     */
    @ContentType("application/json")
    public class initTest {
        @Body
        public SignUpFragment.initTest spouse;

        @Body(name = "email")
        public String email;

        @Body(name = "password")
        public String password;

        public initTest(){}

        public initTest(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }
}
