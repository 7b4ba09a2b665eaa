/*
 * Runs a form for writing an issue or alert with a date, a time, an address field, an issue-type
 * spinner, free text and a map pin. onViewCreated wires the field listeners, observes the view
 * model's issue types and selected type, and loads the map once location permission is granted.
 * onMapReady then observes the view model's locations, and map taps or the device location are
 * sent back through updateLocation. Values from lastLocation move the pin and reverse-geocode into
 * the address field. The fields googleMap, lastLatLng and selectedIssueType are shared between
 * these callbacks. updateAlertFromForm copies the form into the Issue, and validateForm notifies
 * its listener only on success.
 */
package app.alert

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.ixretec.ixretec.adapter.MapAdapter
import com.ixretec.ixretec.api.model.Issue
import com.ixretec.ixretec.api.model.IssueType
import com.ixretec.ixretec.api.model.Message
import com.ixretec.ixretec.api.model.Point
import com.ixretec.ixretec.mvp.Resource
import com.ixretec.ixretec.mvp.ResourceObserver
import com.ixretec.ixretec.util.HtmlUtils
import com.chainelsbv.ixretec.heusden.R
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.mobsandgeeks.saripaar.Validator
import app.binding.CreateAlertBinding
import app.binding.SettingsBinding
import app.binding.SummaryLineBinding
import dates.DateTimeFormats
import com.afollestad.vvalidator.form
import app.widget.onItemSelected
import java.io.IOException
import java.util.Calendar
import java.util.TreeMap

/**
 * The fragment is its own listener for the map-ready, date-set and time-set callbacks, so the
 * dialogs and getMapAsync all pass this.
 */
class CreateAlertFragment : MessageWriteFragment(R.layout.create_alert), OnMapReadyCallback, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Casts the base class view binding, so it is only usable between view creation and
     * destruction.
     */
    private val binding get() = super.viewBinding() as CreateAlertBinding
    /**
     * Created on first use because it needs an attached context.
     */
    val geocoder: Geocoder by lazy { Geocoder(requireContext()) }

    /**
     * Null until onMapReady; updateMarker skips drawing while it is null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Last pin position, kept even before the map exists; updateAlertFromForm reads it for
     * Issue.location.
     */
    private var lastLatLng:LatLng? = null

    /**
     * Issue type that arrived before the spinner had an adapter; populateIssueTypes checks it once
     * the adapter is built.
     */
    private var selectedIssueType:IssueType? = null
    
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): CreateAlertBinding {
        return CreateAlertBinding.inflate(inflater, container, false)
    }

    override fun getAdvancedSettingsBinding(): SettingsBinding {
        return advancedSettings
    }

    override fun getSummaryBinding(): SummaryLineBinding {
        return summaryLine
    }

    override fun initFromMessage(msg: Message, savedInstanceState: Bundle?) {
        super.initFromMessage(msg, savedInstanceState)

        // Prefills only on a fresh start, so restored date and time text is not overwritten by the
        // current moment.
        if (savedInstanceState == null) { // only when not already a savedInstanceState
            // put current date and time in form.

            val dateFormat = DateTimeFormats.formatter("dd-MM-yyyy")
            binding.formWarning.editTextDate.editText!!.setText(dateFormat.format(Calendar.getInstance().time))
            val format = DateTimeFormats.formatter("HH:mm")
            binding.formWarning.editTextTime.editText!!.setText(format.format(Calendar.getInstance().time))
        }
    }

    private val advancedSettings:SettingsBinding by lazy { this.binding.advancedSettings }
    private val summaryLine:SummaryLineBinding by lazy { this.binding.summaryLine }

    /**
     * Observer for lastLocation; null values are dropped, so onLocationPicked never gets null from
     * here.
     */
    private val onPickedLatLng = fun (latlng:LatLng?) {
        if (latlng != null) {
            this.onLocationPicked(latlng);
        }
    };

    /**
     * Draws the pin first, then fills the address field; the non-null assertion relies on callers
     * passing a position.
     */
    private fun onLocationPicked(latLng: LatLng?) {
        updateMarker(latLng)
        reverseGeocode(latLng!!)
    }

    private val onDateClick = fun(_:View) {
        showDatePicker()
    }

    /**
     * The month comes straight from DatePickerDialog, which counts months from zero, and goes
     * unchanged to formatDate.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        binding.formWarning.editTextDate.editText!!.setText(DateTimeFormats.formatDate(year, month, dayOfMonth))
    }

    private val onTimeClick = fun(_:View) {
        showTimePicker()
    }

    /**
     * Device location is passed with the flag true, while map taps pass false.
     */
    private val onCurrentLocation = fun(location:Location?) {
        if (location != null) {
            val latLng = LatLng(location.latitude, location.longitude)
            super.viewModel.updateLocation(latLng, true)
        }
    }

    private val onMapTapped = fun (latLng:LatLng) {
        super.viewModel.updateLocation(latLng, false)
    }


   /**
    * Registered only on the address EditText, so the cast holds.
    */
   private val onAddressFocusChanged = fun(view:View?, focused:Boolean) {
        val editText = view as EditText
       geocodeAddress(editText, focused)
   }

    // selects the given type in the spinner, or keeps it until the spinner has an adapter
    private val onIssueTypeChanged = fun(it:IssueType?) {
        if (it != null) {
            if (binding.spinnerAlertType.adapter == null) {
                selectedIssueType = it
            }else {
                // The cast needs the MapAdapter set by populateIssueTypes; the branch above covers
                // the case where no adapter exists yet.
                val position =
                    binding.spinnerAlertType.adapter.let { adapter ->
                        return@let (adapter as MapAdapter<*>).getPosition(
                            it
                        )
                    }
                binding.spinnerAlertType.setSelection(position)
            }
        }

    }

    // Converts a LatLng to an address line in the location field.
    private fun reverseGeocode(latLng: LatLng) {

        try {
            // Up to five matches are requested, but only the first address line is shown; Geocoder
            // runs this lookup synchronously on the calling thread.
            val list: List<Address> = geocoder.getFromLocation(
                latLng.latitude, latLng.longitude, 5
            )
            if (list.size > 0) {
                val loc: Address = list[0]
                binding.formWarning.editTextMessagWhere.editText!!.setText(loc.getAddressLine(0))
            } else {
                // With no match the field is cleared rather than keeping an old address.
                binding.formWarning.editTextMessagWhere.editText!!.setText("")
            }
        } catch (e: IOException) {
            // A lookup I/O failure is only logged, and the field keeps its previous text.
            e.printStackTrace()
        }
    }

   private val onSpinnerItemSelected = fun(it:Int) {
        this.onIssueTypeSelected(it)
    }


    private fun updateMarker(latLng:LatLng?) {
        // update the map if it is already loaded.
        if (googleMap != null) {
            // Clearing removes every earlier marker, so at most one pin is shown.
            googleMap!!.clear()
            val markerOptions = MarkerOptions()
            markerOptions.position(latLng!!)
            markerOptions.icon(
                BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_48dp)
            )
            googleMap!!.addMarker(markerOptions)
            // Centres on the pin at zoom level 17.
            googleMap!!.moveCamera(
                CameraUpdateFactory
                    .newLatLngZoom(latLng, 17f)
            )
        }
        // Stored even when the map is not loaded, so the position still reaches the message.
        lastLatLng = latLng;
    }


    /**
     * getMapAsync calls onMapReady on this fragment once the map is ready.
     */
    private fun loadMapFragment() {
        val mapFragment =
            childFragmentManager.findFragmentById(
                R.id.map
            ) as SupportMapFragment?
        mapFragment!!.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL

        // Location observers are registered only here, so location changes reach the map only
        // after it has loaded, which in turn needs the permission.
        super.viewModel.lastLocation.observe(viewLifecycleOwner, Observer(onPickedLatLng))

        super.viewModel.currentLocation.observe(viewLifecycleOwner, Observer(onCurrentLocation))


        // Taps do not move the pin directly; they go through the view model.
        this.googleMap!!.setOnMapClickListener(onMapTapped)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.formWarning.editTextDate.editText!!.setOnClickListener(onDateClick)
        binding.formWarning.editTextTime.editText!!.setOnClickListener(onTimeClick)
        binding.spinnerAlertType.onItemSelected(onSpinnerItemSelected)

        binding.formWarning.editTextMessagWhere.editText!!.setOnFocusChangeListener(onAddressFocusChanged)
        // See onEditorAction below.
        binding.formWarning.editTextMessagWhere.editText!!.setOnEditorActionListener(onEditorAction)

        // Only onSuccess acts; loading and error states leave the spinner untouched.
        super.viewModel.issueTypes.observe(viewLifecycleOwner, object: ResourceObserver<Resource<List<IssueType>>>(){
            override fun onError(resource: Resource<List<IssueType>>) {

            }

            override fun onLoading(resource: Resource<List<IssueType>>) {
            }

            override fun onSuccess(resource: Resource<List<IssueType>>?) {
                // Assumes a successful resource is never null.
                this@CreateAlertFragment.populateIssueTypes(resource!!.data)
            }

        });

        super.viewModel.selectedType.observe(viewLifecycleOwner, Observer(onIssueTypeChanged))

        // Ensure we have some location access
        if (ContextCompat.checkSelfPermission(requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {

            // Request code LOCATION_PERMISSION is matched in onRequestPermissionsResult; if it is
            // denied the map never loads.
            requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), LOCATION_PERMISSION)
        }else {
            loadMapFragment()
        }
    }

    private val LOCATION_PERMISSION:Int = 1;


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // If request is cancelled, the result arrays are empty.
        if (requestCode == LOCATION_PERMISSION && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // The map loads only when the first permission in the result was granted.
            loadMapFragment()
        }
    }


    /**
     * Adds nothing beyond the base class.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onIssueTypeSelected(p:Int) {
        // Ignores the spinner's no-selection value.
        if (p == Spinner.INVALID_POSITION) return;

        // getting the adapter is required to properly deal with string definitions.
        val value = binding.spinnerAlertType.adapter.getItem(
            if (binding.spinnerAlertType.adapter.getItem(p) is String) (p + 1) else p
        )
        // When the item at p is a String, the next item is read instead, e.g. a String at 3 reads
        // position 4; anything that is not an IssueType stops here.
        val selectedType = value as? IssueType

        // update the target if our type is a message type.
        if (selectedType == null) return;

        // Alert types hide the targets row; other types list their companies comma-separated, e.g.
        // "A, B", with each name passed through HtmlUtils.escape.
        if (selectedType.isAlert) {
            binding.issueTargetsContainer.visibility = View.GONE
        }else {
            binding.issueTargets.setText("")
            // Assumes every non-alert type has a companies list.
            for (company in selectedType.targets.companies!!) {
                if (binding.issueTargets.text.isNotEmpty()) {
                    binding.issueTargets.append(", ");
                }
                binding.issueTargets.append(HtmlUtils.escape(company.name));
            }

            binding.issueTargetsContainer.visibility = View.VISIBLE
        }

        // Reports the choice to the view model after the targets row is updated.
        super.viewModel.selectIssueType(selectedType)
    }

    private fun populateIssueTypes(data:List<IssueType>?) {

        // Without data the spinner keeps its current adapter.
        if (data == null) return;

        // A TreeMap keeps the category keys in sorted string order for the adapter.
        val groups = TreeMap<String, MutableList<IssueType>>();

        val spinnerPrompt = this.getString(R.string.msg_problem)

        // group the issue types by category
        for (m in data) {
            // Creates the list the first time a category is seen, so types sharing a category are
            // listed together.
            if (groups[m.category] == null) {
                groups[m.category] = mutableListOf();
            }

            groups[m.category].let { it!!.add(m) }
        }

        val adapter = MapAdapter(requireContext(), android.R.layout.simple_spinner_item, groups,
            IssueType::class.java, { type: IssueType -> type.name },
            spinnerPrompt
        )

        binding.spinnerAlertType.adapter = adapter

        // Looks up the kept type in the new adapter; the following check skips it when nothing was
        // kept.
        val selectedTypePosition = adapter.getPosition(
            selectedIssueType
        )

        // if the current value is different of the selected value, update it.
        if (this.selectedIssueType != null && binding.spinnerAlertType.selectedItemPosition != selectedTypePosition) {
            // Re-sends the kept type to the view model instead of setting the spinner here.
            super.viewModel.selectIssueType(selectedIssueType!!)
        }
    }

    override fun updateAlertFromForm() {
        // Sets the company id from the fragment's params before the message fields are filled.
        super.viewModel.setCompanyId(super.getParams().id)
        message.targets = super.viewModel.selectedQuickList.value

        binding.formWarning.editTextMessagWhere.editText!!.setText(binding.formWarning.editTextMessagWhere.editText!!.text.toString())
        message.title = getString(R.string.alert)
        message.content = binding.editTextMessagContent.editText!!.text.toString()

        // Uses the same String skip rule as onIssueTypeSelected, so a String at the selected
        // position resolves to the item after it.
        val selectedPosition = binding.spinnerAlertType.selectedItemPosition
        val position = binding.spinnerAlertType.getItemAtPosition(selectedPosition).let {
            if (it is String) selectedPosition + 1
            else selectedPosition
        }

        (message as Issue).type = binding.spinnerAlertType.getItemAtPosition(position) as IssueType
        // Both parse results are asserted non-null; validateForm does not check the date or time
        // fields.
        val date = DateTimeFormats.parseDate(binding.formWarning.editTextDate.editText!!.text.toString(), false)
        val time = DateTimeFormats.parseTime(binding.formWarning.editTextTime.editText!!.text.toString(), false)

        // take the hour and minute of the time field over into the date
        date!!.set(Calendar.HOUR_OF_DAY, time!!.get(Calendar.HOUR_OF_DAY))
        // The date keeps its day and takes hour and minute from the time field; seconds are
        // whatever parseDate left.
        date.set(Calendar.MINUTE, time.get(Calendar.MINUTE))


        (message as Issue).issueTime = date.time

        (message as Issue).locationString = binding.formWarning.editTextMessagWhere.editText!!.text.toString()

        // Location is set only after a pin was placed; the coordinates go longitude first, then
        // latitude.
        if (lastLatLng != null)
            (message as Issue).location = Point(coordinates = doubleArrayOf(lastLatLng!!.longitude, lastLatLng!!.latitude))
    }


    override fun validateForm(listener: Validator.ValidationListener) {

        val form = form {
            // Position 0 fails the greater-than-zero check, so the first spinner entry never
            // passes as a choice.
            this.spinner(binding.spinnerAlertType) { selection().greaterThan(0).description(R.string.error_required_field) }

                .onErrors { _, errors ->
                    val errorText = binding.spinnerAlertType.selectedView as TextView?
                    errorText?.error = errors.joinToString(", ")
                }

            // content is required, and has a max length
            this.inputLayout(binding.editTextMessagContent) {
                isNotEmpty().description(R.string.error_required_field)
                // Content must be 1 to 3000 characters long.
                length().atLeast(1).atMost(3000).description(R.string.error_input_too_long)
            };

            this.inputLayout(binding.formWarning.editTextMessagWhere) { isNotEmpty().description(R.string.error_required_field) }
        }


        // On failure the listener is not called.
        val errors = form.validate()
        if (errors.success()) {
            listener.onValidationSucceeded()
        }
    }



    /**
     * Geocodes only when the field loses focus, and only the first match is used.
     */
    private fun geocodeAddress(editText:EditText, focused:Boolean) {
        if (!focused) {
            try {

                // move the camera in the right direction.
                val list: List<Address> = geocoder.getFromLocationName(
                    editText.text.toString(), 1
                )
                // Without a loaded map the match is dropped, and lastLatLng stays unchanged.
                if (list.size > 0 && googleMap != null) {
                    // add location to the current map.
                    updateMarker(LatLng(list[0].latitude, list[0].longitude))
                }
            } catch (e: IOException) {
                // Lookup failures are only logged.
                e.printStackTrace()
            }
        }
    }




    /**
     * Returning false leaves the editor action to the default handling.
     */
    private val onEditorAction = fun(_:TextView?, _:Int, _:KeyEvent?):Boolean {
        return false
    }
    private fun showDatePicker(){

        // create current date.
        val current  = Calendar.getInstance()

        // The dialog opens on today's date, not on the date already in the field.
        val mDatePicker = DatePickerDialog(requireContext(), this, current[Calendar.YEAR], current[Calendar.MONTH], current[Calendar.DAY_OF_MONTH])
        mDatePicker.show()
    }

    override fun onTimeSet(view: TimePicker, hourOfDay: Int, minute: Int) {
        // Fills the time field with the value formatted by DateTimeFormats.formatTime.
        binding.formWarning.editTextTime.editText!!.setText(DateTimeFormats.formatTime(hourOfDay, minute))
    }

    private fun showTimePicker(){

        // create current date.
        val current  = Calendar.getInstance()

        // Opens on the current time, in 24-hour mode when the device setting asks for it.
        val mTimePicker = TimePickerDialog(context, this, current[Calendar.HOUR_OF_DAY], current[Calendar.MINUTE], DateFormat.is24HourFormat(context))

        mTimePicker.show()
    }


}
