/*
 * Collects sign-up details in a form whose address is picked through three chained spinners, then
 * posts them as a JSON registration. When the page first becomes visible, setUserVisibleHint shows
 * a progress dialog and calls initConnect and getProvince. Choosing a spProvince item calls
 * getCity, choosing a spCity item calls getDistrict, and choosing a spDistrict item sets
 * idKecamatan. Each loader reads a response with code, message and Data, fills parallel id and
 * name arrays, and binds the names to a spinner so a selected position maps to the id at the same
 * index. The button validates the fields and requires idKecamatan before postRegister runs, which
 * on success clears the form and moves the ViewPager to page 0.
 */
package com.cyrezo.indipreneur;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class SignUpFragment extends Fragment {
    /**
     * Bundle keys that newInstance uses to store the two string arguments, which onCreate reads
     * back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * onButtonPressed forwards only while this is non-null, and onDetach resets it to null.
     */
    private OnFragmentInteractionListener mListener;
    private Spinner spProvince, spCity, spDistrict;
    private EditText txtEmail, txtName, txtPhone, txtPassword, txtRetype;
    private Button signUp;
    /**
     * Shared by every network step: it is shown before the load chain and before registration, and
     * it is dismissed by the callbacks on an error, on a non-success code, or once the spDistrict
     * response arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * Parallel arrays refilled by each loader, where idProv[i] and nameProv[i] describe the same
     * entry, so a spinner position picks its id by index. For example, if Data holds two entries,
     * the spinner shows two names and selecting position 1 takes idProv[1].
     */
    private int[]idProv, idCity, idDist;
    private String[]nameProv, nameCity, nameDist;
    /**
     * Ids of the current selection as strings, sent as query parameters or in the register body.
     * idKecamatan is reset to null whenever a new upper level is loaded, so the button refuses
     * registration until a spDistrict item is picked again.
     */
    private String idPropinsi, idKotamadya, idKecamatan;

    public SignUpFragment() {
        // Required empty public constructor

    }

    /**
     * Set to true once the spProvince list is bound, so later visibility changes do not reload it.
     * It is reset in onDestroyView so that a recreated view loads again.
     */
    private boolean isFragmentLoaded = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SignUpFragment.
     */
    public static SignUpFragment newInstance(String param1, String param2) {
        // Arguments go through a Bundle so they survive the system recreating the fragment, which
        // it does through the empty constructor.
        SignUpFragment fragment = new SignUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the plain constructor, and then
        // both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sign_up, container, false);
        // init must run here because it binds the views and creates progressDialog, and every
        // later callback uses them.
        init(v);
        return v;
    }

    /**
     * This listener has an empty body and is handed to a SignInFragment in init, so a message
     * delivered to it has no effect.
     */
    SignInFragment.OnDataChangeListener onDataChangeListener=new SignInFragment.OnDataChangeListener() {
        @Override
        public void onDataChanged(String message) {
        }
    };

    /**
     * Puts the given message into the email field and prints it. txtEmail is null until init has
     * run, so callers must wait for onCreateView.
     */
    public void getData(String message){
        //set message to editText(s)
        txtEmail.setText(message);
        System.out.println(message);
    }

    private void init(View v){
        txtEmail=(EditText) v.findViewById(R.id.editText3);
        txtName=(EditText) v.findViewById(R.id.editText4);
        txtPhone=(EditText) v.findViewById(R.id.editText5);
        txtPassword=(EditText) v.findViewById(R.id.editText6);
        txtRetype=(EditText) v.findViewById(R.id.editText7);
        spProvince = (Spinner) v.findViewById(R.id.province);
        spCity = (Spinner) v.findViewById(R.id.city);
        spDistrict=(Spinner)v.findViewById(R.id.district);
        signUp=(Button) v.findViewById(R.id.button2);

        //progress dialog init
        progressDialog =new ProgressDialog(getActivity());

        // Registers onDataChangeListener on a SignInFragment instance created right here.
        SignInFragment siF=new SignInFragment();
        siF.setOnDataChangeListener(onDataChangeListener);

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order and stop at the first failure, so each tap shows at most one
                // toast. The empty checks trim whitespace, but the password comparison uses the
                // untrimmed text.
                if (txtEmail.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), "Email is required", Toast.LENGTH_SHORT).show();
                } else if (txtName.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), "Name is required", Toast.LENGTH_SHORT).show();
                } else if (txtPhone.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), "Phone Number is required", Toast.LENGTH_SHORT).show();
                } else if (txtPassword.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), "Password is required", Toast.LENGTH_SHORT).show();
                } else if (txtRetype.getText().toString().trim().length() == 0) {
                    Toast.makeText(getActivity(), "Password does not match", Toast.LENGTH_SHORT).show();
                } else if (!txtRetype.getText().toString().equals(txtPassword.getText().toString())) {
                    Toast.makeText(getActivity(), "Password does not match", Toast.LENGTH_SHORT).show();
                } else if (idKecamatan == null) {
                    Toast.makeText(getActivity(), "District is required", Toast.LENGTH_SHORT).show();
                } else {
                        // postRegister's callback dismisses this dialog whatever the outcome.
                        progressDialog.setMessage("Signing up...");
                        progressDialog.show();

                        postRegister();
                    }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only the first time the page becomes visible in the pager. isFragmentLoaded is set
        // only after a successful spProvince response, so a failed load is retried on the next
        // visible hint.
        if (isVisibleToUser && !isFragmentLoaded) {
            progressDialog.setMessage("Loading...");
            progressDialog.show();

            // initConnect's response is ignored, and the dialog is left for the getProvince chain
            // to dismiss.
            initConnect();
            getProvince();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The spinners belonged to the destroyed view, so the next view must load them again.
        isFragmentLoaded = false;
    }

    /**
     * Fetches the top-level list and binds it to spProvince. On success the dialog stays open, and
     * it is dismissed later in getDistrict's callback after a spProvince selection leads through
     * getCity.
     */
    private void getProvince() {
        Bridge.get("http://203.0.113.10:8280/alamat/getPropinsi")
                .asString(new ResponseConvertCallback<String>() {
                    @Override
                    public void onResponse(@NonNull Response response, @Nullable String content, @Nullable BridgeException e) {
                        if (getActivity() == null) return; // the page was left before the answer came
                        if (e!=null) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), BridgeErrorHelper.findErrorBridge(e.reason(),getActivity()), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        } else {
                            System.out.println(content);
                            JsonObject jobj = ConvertStringJsonHelper.convertStringJson(content);
                            // A response counts as success only when code is "1" and message is
                            // "success", both compared case-insensitively. Anything else dismisses
                            // the dialog and leaves the spinner unchanged.
                            if (jobj.get("code").getAsString().equalsIgnoreCase("1") && jobj.get("message").getAsString().equalsIgnoreCase("success")) {
                                JsonArray jArr = (JsonArray) jobj.get("Data");
                                // The arrays are sized from Data, so an empty Data gives an empty
                                // spinner with nothing to select, and idPropinsi stays unset.
                                idProv = new int[jArr.size()];
                                nameProv = new String[jArr.size()];
                                for (int i = 0; i < jArr.size(); i++) {
                                    JsonObject object = (JsonObject) jArr.get(i);
                                    nameProv[i] = object.get("namaPropinsi").getAsString();
                                    idProv[i] = object.get("idPropinsi").getAsInt();
                                }

                                //adapter spinner input data
                                ArrayAdapter spinnerArray = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, nameProv);
                                spProvince.setAdapter(spinnerArray);
                                spProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // Maps the chosen position back to its numeric id and
                                        // stores it as text for the next query; for example,
                                        // position 2 gives idProv[2].
                                        idPropinsi = String.valueOf(idProv[spProvince.getSelectedItemPosition()]);
                                        System.out.println(idPropinsi+"--"+spProvince.getSelectedItem());
                                        getCity();
                                    }
                                    @Override public void onNothingSelected(AdapterView<?> parent) {}
                                });
                                // Marked only here, after a successful bind, so the visibility
                                // guard skips reloading from now on.
                                isFragmentLoaded = true;
                            } else {
                                progressDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Loads the spCity list for the current idPropinsi. It clears idKecamatan first, so a district
     * chosen under an earlier spProvince item cannot be submitted while the new lists load.
     */
    private void getCity(){
        idKecamatan = null;
        // The id is appended to the query string as it is; it always comes from an int in idProv.
        Bridge.get("http://203.0.113.10:8280/alamat/getKotamadya?idPropinsi="+idPropinsi).contentType("application/x-www-form-urlencoded").request(new Callback() {
            @Override
            public void response(Request request, Response response, @Nullable BridgeException e) {
                if (getActivity() == null) return;
                if(e!=null) {
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), BridgeErrorHelper.findErrorBridge(e.reason(), getActivity()), Toast.LENGTH_SHORT).show();
                } else {
                    String res = response.asString();
                    System.out.println(res);
                    JsonObject jobj = ConvertStringJsonHelper.convertStringJson(res);
                    if (jobj.get("code").getAsString().equalsIgnoreCase("1") && jobj.get("message").getAsString().equalsIgnoreCase("success")) {
                        JsonArray jArr = (JsonArray) jobj.get("Data");
                        idCity = new int[jArr.size()];
                        nameCity = new String[jArr.size()];
                        for (int i = 0; i < jArr.size(); i++) {
                            JsonObject object = (JsonObject) jArr.get(i);
                            nameCity[i] = object.get("namaKotamadya").getAsString();
                            idCity[i] = object.get("idKotamadya").getAsInt();
                        }

                        //adapter spinner input data
                        ArrayAdapter spinnerArray = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, nameCity);
                        spCity.setAdapter(spinnerArray);
                        spCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                idKotamadya = String.valueOf(idCity[spCity.getSelectedItemPosition()]);
                                System.out.println(idKotamadya+"--"+spCity.getSelectedItem());
                                // Each spCity selection starts a fresh spDistrict load for that
                                // id.
                                getDistrict();
                            }
                            @Override public void onNothingSelected(AdapterView<?> parent) {}
                        });
                    } else {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Last link of the chain: it loads spDistrict for idKotamadya and again clears idKecamatan
     * until a new selection is made.
     */
    private void getDistrict(){
        idKecamatan = null;
        Bridge.get("http://203.0.113.10:8280/alamat/getKecamatan?idKotamadya="+idKotamadya).contentType("application/x-www-form-urlencoded").request(new Callback() {
            @Override
            public void response(Request request, Response response, @Nullable BridgeException e) {
                // Dismissed before the activity check, so the loading dialog closes on every
                // outcome, including a response that arrives after the page is left.
                progressDialog.dismiss();
                if (getActivity() == null) return;
                if(e!=null) {
                    Toast.makeText(getActivity(), BridgeErrorHelper.findErrorBridge(e.reason(), getActivity()), Toast.LENGTH_SHORT).show();
                } else {
                    String res = response.asString();
                    System.out.println(res);
                    JsonObject jobj = ConvertStringJsonHelper.convertStringJson(res);
                    // Unlike the other loaders, this one shows nothing on a non-success code,
                    // because the dialog is already closed.
                    if (jobj.get("code").getAsString().equalsIgnoreCase("1") && jobj.get("message").getAsString().equalsIgnoreCase("success")) {
                        JsonArray jArr = (JsonArray) jobj.get("Data");
                        idDist = new int[jArr.size()];
                        nameDist = new String[jArr.size()];
                        for (int i = 0; i < jArr.size(); i++) {
                            JsonObject object = (JsonObject) jArr.get(i);
                            nameDist[i] = object.get("namaKecamatan").getAsString();
                            idDist[i] = object.get("idKecamatan").getAsInt();
                        }

                        //adapter spinner input data
                        ArrayAdapter spinnerArray = new ArrayAdapter(getActivity(), R.layout.support_simple_spinner_dropdown_item, nameDist);
                        spDistrict.setAdapter(spinnerArray);
                        spDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // This is the only place idKecamatan is set, and setting it
                                // satisfies the register button's last check.
                                idKecamatan = String.valueOf(idDist[spDistrict.getSelectedItemPosition()]);
                                System.out.println(idKecamatan+"--"+spDistrict.getSelectedItem());
                            }
                            @Override public void onNothingSelected(AdapterView<?> parent) {}
                        });
                    }
                }
            }
        });
    }

    /**
     * Builds the JSON body from the current field text, with isUkm fixed to "0" and the selected
     * idKecamatan, then posts it. Callers show progressDialog first, since the callback always
     * dismisses it.
     */
    public void postRegister(){
        //initialize body json registerData
        InitRegis postRegisBody = new InitRegis(txtEmail.getText().toString(),
                                                txtName.getText().toString(),
                                                txtPassword.getText().toString(),
                                                txtPhone.getText().toString(),
                                                "0",
                                                idKecamatan);
        Bridge.post("http://203.0.113.10:8280/register")
                .body(postRegisBody)
                .asString(new ResponseConvertCallback<String>() {
                    @Override
                    public void onResponse(@NonNull Response response, @Nullable String content, @Nullable BridgeException e) {
                        progressDialog.dismiss();
                        if (getActivity() == null) return;
                        if (e != null) {
                            Toast.makeText(getActivity(), BridgeErrorHelper.findErrorBridge(e.reason(),getActivity()), Toast.LENGTH_SHORT).show();
                        } else {
                            System.out.println(content);
                            JsonObject jobj = ConvertStringJsonHelper.convertStringJson(content);
                            // Uses the same success rule as the loaders. On success the text
                            // fields are cleared while the spinners keep their choices; otherwise
                            // the server's message is shown.
                            if (jobj.get("code").getAsString().equalsIgnoreCase("1") && jobj.get("message").getAsString().equalsIgnoreCase("success")) {
                                Toast.makeText(getActivity(), "Registration successful... Check email for verification!", Toast.LENGTH_LONG).show();
                                txtEmail.setText("");
                                txtName.setText("");
                                txtPassword.setText("");
                                txtPhone.setText("");
                                txtRetype.setText("");
                                // Looks up the ViewPager in the host activity's layout, so the
                                // host must contain R.id.viewpager.
                                ViewPager vPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
                                vPager.setCurrentItem(0);
                            } else {
                                Toast.makeText(getActivity(), jobj.get("message").getAsString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Posts a fixed email and password to the login endpoint and does nothing with the response or
     * any error.
     */
    public void initConnect(){
        //data dummy
        String email="t";
        String password="t";

        //initiate
        initTest postTestBody = new initTest(email, password);
        Bridge.post("http://203.0.113.10:8280/login/smartBisnis")
            .body(postTestBody)
            .asString(new ResponseConvertCallback<String>() {
                @Override
                public void onResponse(@NonNull Response response, @Nullable String content, @Nullable BridgeException e) {

                }
            });
    }

    @ContentType("application/json")
    public class initTest {
        @Body
        public initTest spouse;

        @Body(name = "email")
        public String email;

        @Body(name = "password")
        public String password;

        public initTest() {
            // Required empty constructor
        }

        public initTest(String email, String password) {
            this.email = email;
            this.password = password;
        }
    }


    //request JSON for register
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

            public InitRegis() {
                // Required empty constructor
            }

            /**
             * The parameter order matches postRegister's call: email, namaLengkap, pswd, nohp,
             * isUkm, idKecamatan. All six are Strings, so swapping two still compiles but sends
             * the values under the wrong keys.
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
     * Forwards the uri only while a listener is set, and onAttach here does not assign mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interactions from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
