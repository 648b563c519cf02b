/*
 * Shows a form of custom fields in a RecyclerView, one row per field, and collects what the user
 * enters into a parallel list of CustomFieldUpdateValue entries. setItems must run first: it
 * rebuilds that list from the field list and gives each entry its starting value. getItemViewType
 * maps each field type to a view type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder attaches a fresh view model plus row-specific widgets. Edits that reach
 * onValueChanged (every view model gets the adapter as its listener, and the spinner, date picker
 * and rating bar call it directly) and picked files all end in updateValue. updateValue writes the
 * matching entry, publishes the pair on the shared observable and tells the optional listener;
 * hasAllValidValues and getUpdateValues let the caller check and read the result.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.InputType;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RatingBar;
import android.widget.Spinner;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.cynenix.mrshop.base.view.BaseActivity;
import com.cynenix.mrshop.customfields.view.CustomFieldsManagerActivity;
import com.cynenix.softairgames.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import pl.aprilapps.easyphotopicker.MediaFile;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;

/**
 * Also serves as the ValueChangeListener handed to every view model it binds, so edits from any
 * row flow back into this adapter.
 */
public final class CustomFieldsAdapter extends ItemListAdapter implements ValueChangeListener {

    /**
     * Used only to load the country list for the country select field.
     */
    @NotNull
    private final Context context;

    /**
     * Hosts the file picker and the date picker dialog, supplies strings and the Glide lifecycle,
     * shows size errors, and is the source of the settings read in the constructor.
     */
    @NotNull
    private final CustomFieldsManagerActivity customFieldsManagerActivity;

    /**
     * Optional; when set, it receives the whole value list after every updateValue call, even one
     * whose id matched no entry.
     */
    @Nullable
    private final CustomFieldsUpdateListener onCustomFieldsUpdateListener;

    /**
     * One entry per non-null field, in list order, rebuilt by setItems and changed in place by
     * updateValue; getUpdateValues hands out this same list.
     */
    @NotNull
    private final List<CustomFieldUpdateValue> updateValues;

    /**
     * Shared by every bound view model; holds the last (id, value) pair that updateValue matched.
     */
    @NotNull
    private final ObservableField<Pair<String, Object>> observableUpdatedValue;

    /**
     * Read once at construction; both file size checks need it to be non-null and throw otherwise.
     */
    @Nullable
    private final Settings settings;

    /**
     * The nine view type values are returned by getItemViewType and must match the cases in both
     * onCreateViewHolder and onBindViewHolder, since the bind step casts the holder according to
     * this number.
     */
    private static final int VIEW_TYPE_TEXT = 1;

    private static final int VIEW_TYPE_BOOLEAN = 2;

    private static final int VIEW_TYPE_MULTISELECT = 3;

    private static final int VIEW_TYPE_SELECT = 4;

    private static final int VIEW_TYPE_DATE = 5;

    private static final int VIEW_TYPE_MESSAGE = 6;

    private static final int VIEW_TYPE_ATTACHMENT = 7;

    private static final int VIEW_TYPE_FILE = 8;

    private static final int VIEW_TYPE_VOTING = 9;

    /**
     * Log tag for debug output about picked files, spinner selections, dates and value updates.
     */
    @NotNull
    private static final String TAG = "AdapterCustomFieldsInfo";

    @NotNull
    public static final Companion Companion = new Companion();

    /**
     * The context and activity must be non-null; the update listener may be null. Settings are
     * fetched from the session once, here.
     */
    public CustomFieldsAdapter(@NotNull Context context, @NotNull CustomFieldsManagerActivity customFieldsManagerActivity, @Nullable CustomFieldsUpdateListener onCustomFieldsUpdateListener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(customFieldsManagerActivity, "customFieldsManagerActivity");
        this.context = context;
        this.customFieldsManagerActivity = customFieldsManagerActivity;
        this.onCustomFieldsUpdateListener = onCustomFieldsUpdateListener;
        this.updateValues = new ArrayList<>();
        this.observableUpdatedValue = new ObservableField<>();
        this.settings = SessionManager.getSettings(customFieldsManagerActivity);
    }

    @Override
    public void setItems(@Nullable List list, int layout) {
        // The base adapter takes the list first; a null list then fails the check below.
        super.setItems(list, layout);
        // Clearing first drops every value from an earlier list, user edits included.
        updateValues.clear();
        Intrinsics.checkNotNull(list);
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            CustomFieldInfo field = (CustomFieldInfo) iterator.next();
            // Null entries get no value entry, so the value list can be shorter than the item
            // list.
            if (field != null) {
                String defaultValue = field.getDefaultValue();
                CustomFieldInfo.FieldType type = field.getType();
                // Messages start from their text, file fields start empty
                if (type == CustomFieldInfo.FieldType.MESSAGE) {
                    defaultValue = field.getMessage();
                } else if (type == CustomFieldInfo.FieldType.ATTACHMENT || type == CustomFieldInfo.FieldType.FILE) {
                    defaultValue = null;
                }

                // A null key is stored as an empty string. The type, required flag, validation
                // pattern and validation are copied as they are.
                updateValues.add(new CustomFieldUpdateValue(field.getId(), field.getType(), field.isRequired(), field.getValidationRegex(), field.getValidation(), "", field.getKey()!= null ? field.getKey() : "", defaultValue));
            }
        }
    }

    /**
     * Stops at the first entry whose isValid is false; an empty list, from no fields or from
     * setItems not yet called, counts as valid.
     */
    public final boolean hasAllValidValues() {
        for (Iterator iterator = updateValues.iterator(); iterator.hasNext();) {
            CustomFieldUpdateValue updated = (CustomFieldUpdateValue) iterator.next();
            if (!updated.isValid()) {
                return false;
            }
        }

        return true;
    }

    @NotNull
    public final List<CustomFieldUpdateValue> getUpdateValues() {
        return updateValues;
    }

    /**
     * Every entry whose id equals the pair's first element (compared null-safely) takes the new
     * value and extension, and each match republishes the pair to the bound view models. With
     * duplicate ids all of them change; with no match nothing is stored, yet the listener is still
     * called.
     */
    public final void updateValue(@NotNull Pair<String, Object> updatedValue, @NotNull String fileExtension) {
        Intrinsics.checkNotNullParameter(updatedValue, "updatedValue");
        Intrinsics.checkNotNullParameter(fileExtension, "fileExtension");
        Object id = updatedValue.first;
        Object value = updatedValue.second;
        Log.d(TAG, "Updated value for id [" + id + "] with value [" + value + "] and extension[" + fileExtension + "]");
        for (Iterator iterator = updateValues.iterator(); iterator.hasNext();) {
            CustomFieldUpdateValue item = (CustomFieldUpdateValue) iterator.next();
            if (Intrinsics.areEqual(item.getId(), updatedValue.first)) {
                item.setValue(updatedValue.second);
                item.setFileExtension(fileExtension);
                observableUpdatedValue.set(new Pair<>(updatedValue.first, updatedValue.second));
            }
        }

        // The listener gets the full list, not only the changed entry.
        if (onCustomFieldsUpdateListener != null) {
            onCustomFieldsUpdateListener.onFormValuesUpdated(updateValues);
        }
    }

    /** The value a field holds now: its default, or what its row last reported. */
    @Nullable
    private Object currentValue(@Nullable String id) {
        // The first entry with an equal id decides; an unknown id gives null, the same as a field
        // that holds no value.
        for (CustomFieldUpdateValue item : updateValues) {
            if (Intrinsics.areEqual(item.getId(), id)) {
                return item.getValue();
            }
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // getItem must return a field here, or the check throws.
        Object object = getItem(position);
        Intrinsics.checkNotNull(object);
        CustomFieldInfo.FieldType type = ((CustomFieldInfo) object).getType();
        // A field with no type is shown as a switch, as are BOOLEAN and any type not listed.
        // TEXTAREA shares the text row with TEXT and differs only through applyInputType.
        if (type == null) {
            return VIEW_TYPE_BOOLEAN;
        }
        switch(type) {
            case TEXT: 
            case TEXTAREA: 
                return VIEW_TYPE_TEXT;
            case CHECKBOX: 
            case MULTISELECT: 
                return VIEW_TYPE_MULTISELECT;
            case SELECT: 
            case RADIO: 
                return VIEW_TYPE_SELECT;
            case DATE: 
                return VIEW_TYPE_DATE;
            case MESSAGE: 
                return VIEW_TYPE_MESSAGE;
            case ATTACHMENT: 
                return VIEW_TYPE_ATTACHMENT;
            case FILE: 
                return VIEW_TYPE_FILE;
            case VOTING: 
                return VIEW_TYPE_VOTING;
            case BOOLEAN: 
                return VIEW_TYPE_BOOLEAN;
            default:
                return VIEW_TYPE_BOOLEAN;
        }
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Object object = getItem(position);
        CustomFieldInfo item = (CustomFieldInfo) object;
        // A null item binds nothing and attaches no listener.
        if (item != null) {
            FieldViewModel fieldViewModel;
            // Each cast below relies on onCreateViewHolder having built the holder class for this
            // same view type.
            int viewType = getItemViewType(position);
            switch(viewType) {
                case VIEW_TYPE_TEXT: {
                    TextViewHolder textHolder = (TextViewHolder) holder;
                    // Every bind creates a new view model for the row; the value the field holds
                    // is kept in updateValues, not in the row.
                    TextFieldViewModel textFieldViewModel = new TextFieldViewModel(item);
                    fieldViewModel = textFieldViewModel;
                    ItemTextFieldBinding binding = textHolder.getBinding();
                    Intrinsics.checkNotNull(binding);
                    binding.setViewModel(textFieldViewModel);
                    textHolder.applyInputType(item);
                    textHolder.getBinding().executePendingBindings();
                    break;
                }
                case VIEW_TYPE_BOOLEAN: {
                    SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
                    SwitchFieldViewModel model = new SwitchFieldViewModel(item);
                    fieldViewModel = model;
                    ItemSwitchBinding binding = switchHolder.getBinding();
                    Intrinsics.checkNotNull(binding);
                    binding.setViewModel(model);
                    switchHolder.getBinding().executePendingBindings();
                    break;
                }
                case VIEW_TYPE_MULTISELECT: {
                    CheckboxViewHolder checkboxHolder = (CheckboxViewHolder) holder;
                    CheckboxFieldViewModel model = new CheckboxFieldViewModel(item);
                    fieldViewModel = model;
                    ItemCheckboxBinding binding = checkboxHolder.getBinding();
                    Intrinsics.checkNotNull(binding);
                    binding.setViewModel(model);
                    checkboxHolder.bindCheckboxes(item);
                    checkboxHolder.getBinding().executePendingBindings();
                    break;
                }
                case VIEW_TYPE_SELECT: {
                    SelectViewHolder selectHolder = (SelectViewHolder) holder;
                    SelectFieldViewModel model = new SelectFieldViewModel(item);
                    fieldViewModel = model;
                    ItemSelectBinding binding = selectHolder.getBinding();
                    Intrinsics.checkNotNull(binding);
                    binding.setViewModel(model);
                    selectHolder.loadValues(item);
                    selectHolder.getBinding().executePendingBindings();
                    break;
                }
                case VIEW_TYPE_DATE: {
                    DateViewHolder dateHolder = (DateViewHolder) holder;
                    // Dates reuse the text view model; for editable fields the picker, not typing,
                    // sets the text.
                    TextFieldViewModel dateFieldViewModel = new TextFieldViewModel(item);
                    fieldViewModel = dateFieldViewModel;
                    ItemDateBinding binding = dateHolder.getBinding();
                    Intrinsics.checkNotNull(binding);
                    binding.setViewModel(dateFieldViewModel);
                    dateHolder.bindDatePicker(item);
                    dateHolder.getBinding().executePendingBindings();
                    break;
                }
                case VIEW_TYPE_MESSAGE: {
                    MessageViewHolder messageHolder = (MessageViewHolder) holder;
                    MessageFieldViewModel messageFieldViewModel = new MessageFieldViewModel(item);
                    fieldViewModel = messageFieldViewModel;
                    FontTextBinding binding = messageHolder.getBinding();
                    Intrinsics.checkNotNull(binding);
                    binding.setViewModel(messageFieldViewModel);
                    messageHolder.getBinding().executePendingBindings();
                    break;
                }
                case VIEW_TYPE_ATTACHMENT: {
                    AttachmentViewHolder attachmentHolder = (AttachmentViewHolder) holder;
                    // Attachment and file rows use the plain FieldViewModel; the file picker reads
                    // the field info back from it.
                    FieldViewModel model = new FieldViewModel(item);
                    fieldViewModel = model;
                    ItemAttachmentBinding binding = attachmentHolder.getBinding();
                    Intrinsics.checkNotNull(binding);
                    binding.setViewModel(model);
                    attachmentHolder.bindClickListener(item);
                    attachmentHolder.getBinding().executePendingBindings();
                    break;
                }
                case VIEW_TYPE_FILE: {
                    FileViewHolder fileHolder = (FileViewHolder) holder;
                    FieldViewModel model = new FieldViewModel(item);
                    fieldViewModel = model;
                    ItemFileBinding binding = fileHolder.getBinding();
                    // Here a null binding is skipped instead of failing a check; bindClickListener
                    // is still called but does nothing without a binding.
                    if (binding != null) {
                        binding.setViewModel(model);
                    }
                    fileHolder.bindClickListener(item);
                    if (binding != null) {
                        binding.executePendingBindings();
                    }
                    break;
                }
                case VIEW_TYPE_VOTING: {
                    VotingViewHolder votingHolder = (VotingViewHolder) holder;
                    VotingFieldViewModel model = new VotingFieldViewModel(item);
                    fieldViewModel = model;
                    ItemVotingBinding binding = votingHolder.getBinding();
                    // As with files, a null binding is skipped, and bindRatingBar then attaches
                    // nothing.
                    if (binding != null) {
                        binding.setViewModel(model);
                    }
                    votingHolder.bindRatingBar(item);
                    if (binding != null) {
                        binding.executePendingBindings();
                    }
                    break;
                }
                default: {
                    SwitchViewHolder switchHolder = (SwitchViewHolder) holder;
                    SwitchFieldViewModel model = new SwitchFieldViewModel(item);
                    fieldViewModel = model;
                    ItemSwitchBinding binding = switchHolder.getBinding();
                    Intrinsics.checkNotNull(binding);
                    binding.setViewModel(model);
                    switchHolder.getBinding().executePendingBindings();
                    break;
                }
            }

            // Both are attached after the row setup above, for every view type, so anything a view
            // model reports during that setup happens before the adapter is its listener.
            fieldViewModel.setValueChangeListener(this);
            fieldViewModel.setUpdatedValue(observableUpdatedValue);
        }
    }

    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Rows are inflated without attaching; the RecyclerView adds them itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch(viewType) {
            case VIEW_TYPE_TEXT: {
                View view = inflater.inflate(R.layout.item_custom_field_text, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                return new TextViewHolder(view);
            }
            case VIEW_TYPE_BOOLEAN: {
                View view = inflater.inflate(R.layout.item_custom_field_switch, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                return new SwitchViewHolder(view);
            }
            case VIEW_TYPE_MULTISELECT: {
                View view = inflater.inflate(R.layout.item_custom_field_checkbox, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                return new CheckboxViewHolder(view);
            }
            case VIEW_TYPE_SELECT: {
                View view = inflater.inflate(R.layout.item_custom_field_select, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                return new SelectViewHolder(view);
            }
            case VIEW_TYPE_DATE: {
                View view = inflater.inflate(R.layout.item_custom_field_date, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                return new DateViewHolder(view);
            }
            case VIEW_TYPE_MESSAGE: {
                View view = inflater.inflate(R.layout.item_custom_field_message, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                return new MessageViewHolder(view);
            }
            case VIEW_TYPE_ATTACHMENT: {
                View view = inflater.inflate(R.layout.item_custom_field_attachment, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                return new AttachmentViewHolder(view);
            }
            case VIEW_TYPE_FILE: {
                View view = inflater.inflate(R.layout.item_custom_field_file, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                return new FileViewHolder(view);
            }
            case VIEW_TYPE_VOTING: {
                View view = inflater.inflate(R.layout.item_custom_field_voting, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                return new VotingViewHolder(view);
            }
            // An unknown view type falls back to the switch layout, matching the fallback in
            // onBindViewHolder.
            default: {
                View view = inflater.inflate(R.layout.item_custom_field_switch, parent, false);
                Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
                return new SwitchViewHolder(view);
            }
        }
    }

    @Override
    public void onValueChanged(@NotNull Pair<String, Object> updatedValue) {
        Intrinsics.checkNotNullParameter(updatedValue, "updatedValue");
        // Values from view models, the spinner, the date picker and the rating bar carry no file
        // extension, so an empty one is passed.
        updateValue(updatedValue, "");
    }

    /**
     * Row for ATTACHMENT fields: a tap opens the file picker, shows a preview of the picked file
     * and stores the file as Base64 text.
     */
    public final class AttachmentViewHolder extends BaseViewHolder {

        @Nullable
        private final ItemAttachmentBinding binding;

        public AttachmentViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            // DataBindingUtil.bind returns null when the view has no data binding, which is why
            // the binding is nullable here and in every other row holder.
            binding = (ItemAttachmentBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final ItemAttachmentBinding getBinding() {
            return binding;
        }

        // The field's own limit applies unless it has none or the global upload limit is smaller
        public final boolean isFileSizeAllowed(File file, CustomFieldInfo customFieldInfo) {
            long fieldMaxSize = customFieldInfo.getMaxFileSize();
            Settings currentSettings = settings;
            Intrinsics.checkNotNull(currentSettings);
            long maxUploadSize = currentSettings.getMaxUploadSize();
            // Worked example: a field max of 5000 with a global max of 2000 gives 2000. A field
            // max of 0 with a global max of 3000 gives 3000. A field max of 5000 with a global max
            // of 0 gives 5000, because a global value below 1 never wins over a positive field
            // limit. When both are 0 no limit is set and every file is taken.
            long limit = fieldMaxSize <= 0L || 1L <= maxUploadSize && maxUploadSize < fieldMaxSize ? maxUploadSize : fieldMaxSize;
            // The comparison is strict: with a limit of 2000, a file of 1999 bytes passes and one
            // of exactly 2000 bytes is refused.
            return limit < 1L || file.length() < limit;
        }

        @SuppressLint("ClickableViewAccessibility")
        public final void bindClickListener(@NotNull CustomFieldInfo customFieldInfo) {
            Intrinsics.checkNotNullParameter(customFieldInfo, "customFieldInfo");
            ItemAttachmentBinding itemBinding = this.binding;
            Intrinsics.checkNotNull(itemBinding);
            // Taps land on the container view, which is also where the preview is drawn.
            View container = itemBinding.container;
            CustomFieldsAdapter  adapter = CustomFieldsAdapter.this;
            AttachmentViewHolder viewHolder = this;

            container.setOnClickListener((view) -> {
                // The picker gets the field from the current view model, or null when none is
                // bound; the callback below still checks size against the field captured at bind
                // time.
                adapter.customFieldsManagerActivity.launchFilePicker(viewHolder.binding.getViewModel()!= null ? viewHolder.binding.getViewModel().getCustomFieldInfo() : null, new CustomFieldsManagerActivity.OnMediaFilePickedListener() {
                    @Override
                    public void onMediaFilePicked(@Nullable MediaFile mediaFile, @Nullable String fileExtension) {
                        // A null media file throws here.
                        Intrinsics.checkNotNull(mediaFile);
                        File file = mediaFile.getFile();
                        Log.d(TAG, "Retrieved file: " + file.getName());
                        boolean isSizeAllowed = viewHolder.isFileSizeAllowed(file, customFieldInfo);
                        if (isSizeAllowed) {
                            // Extension checks ignore case: MP4 becomes a video thumbnail, PDF or
                            // DOC show a generic file icon, and anything else is loaded as an
                            // image.
                            if (StringsKt.equals(fileExtension, "mp4", true)) {
                                CustomFieldsManagerActivity customFieldsManagerActivity = adapter.customFieldsManagerActivity;
                                Uri uri = Uri.fromFile(file);
                                Intrinsics.checkNotNullExpressionValue(uri, "fromFile(...)");
                                // The thumbnail needs a path resolved through FileUtils, and a
                                // null path throws. If no thumbnail comes back, no preview is
                                // shown, but the file is still stored below.
                                String path = FileUtils.getPath(customFieldsManagerActivity, uri);
                                Intrinsics.checkNotNull(path);
                                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, 2);
                                if (bitmap != null) {
                                    com.bumptech.glide.Glide.with(adapter.customFieldsManagerActivity).load(bitmap).into(viewHolder.getBinding().container);
                                }
                            } else {
                                if (!StringsKt.equals(fileExtension, "pdf", true) && !StringsKt.equals(fileExtension, "doc", true)) {
                                    Intrinsics.checkNotNull(com.bumptech.glide.Glide.with(adapter.customFieldsManagerActivity).load(file).into(viewHolder.getBinding().container));
                                } else {
                                    Intrinsics.checkNotNull(com.bumptech.glide.Glide.with(adapter.customFieldsManagerActivity).load(R.drawable.ic_file_check).into(viewHolder.getBinding().container));
                                }
                            }

                            CustomFieldsAdapter customFieldsAdapter = adapter;
                            String id = customFieldInfo.getId();
                            // The whole file is read into a Base64 string and stored as the value,
                            // so the stored text grows with the file. A null extension throws just
                            // below, after the preview load was already requested.
                            Pair updatedValue = new Pair<>(id, FileUtils.getBase64String(file));
                            Intrinsics.checkNotNull(fileExtension);
                            customFieldsAdapter.updateValue(updatedValue, fileExtension);
                        } else {
                            // Nothing is stored on refusal; the error text gets the field's own
                            // max file size as its argument.
                            BaseActivity activity = adapter.customFieldsManagerActivity;
                            String message = adapter.customFieldsManagerActivity.getString(R.string.custom_fields_max_size_error);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                            Object[] formatArgs = new Object[]{String.valueOf(customFieldInfo.getMaxFileSize())};
                            message = String.format(message, Arrays.copyOf(formatArgs, formatArgs.length));
                            Intrinsics.checkNotNullExpressionValue(message, "format(...)");
                            activity.showErrorMessage(message);
                        }

                    }
                });
            });
        }
    }

    /**
     * Common parent of all row holders; it adds nothing to the RecyclerView holder.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }
    }

    /**
     * Row for BOOLEAN fields and every type that falls back to a switch; it holds only its
     * binding.
     */
    public final class SwitchViewHolder extends BaseViewHolder {

        @Nullable
        private final ItemSwitchBinding binding;

        public SwitchViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            binding = (ItemSwitchBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final ItemSwitchBinding getBinding() {
            return binding;
        }
    }

    /**
     * Row for CHECKBOX and MULTISELECT fields, with one checkbox per option added at bind time.
     */
    public final class CheckboxViewHolder extends BaseViewHolder {

        @Nullable
        private final ItemCheckboxBinding binding;

        public CheckboxViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            binding = (ItemCheckboxBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final ItemCheckboxBinding getBinding() {
            return binding;
        }

        public final void bindCheckboxes(@NotNull CustomFieldInfo customFieldInfo) {
            Intrinsics.checkNotNullParameter(customFieldInfo, "customFieldInfo");
            List results = customFieldInfo.getOptions();
            new ArrayList();
            Intrinsics.checkNotNull(results);
            // Each option inflates one checkbox and attaches it to the container, emptied first so
            // a rebound row does not keep the boxes of its last bind. A null options list throws.
            Intrinsics.checkNotNull(this.binding);
            this.binding.container.removeAllViews();
            // The held value is read as a comma-separated list of option ids. For example, "a,b"
            // ticks options a and b, while "a, b" ticks only a, because the second piece is " b".
            Object held = currentValue(customFieldInfo.getId());
            List<String> ticked = held != null ? Arrays.asList(held.toString().split(",")) : CollectionsKt.emptyList();
            for (Iterator iterator = results.iterator(); iterator.hasNext();) {
                ChoiceOption choice = (ChoiceOption) iterator.next();
                LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
                ItemCheckboxBinding itemBinding = this.binding;
                Intrinsics.checkNotNull(itemBinding);

                // Attaching at inflate time adds each checkbox to the container in option order.
                ViewDataBinding inflatedBinding = DataBindingUtil.inflate(inflater, R.layout.item_single_checkbox, itemBinding.container, true);
                Intrinsics.checkNotNullExpressionValue(inflatedBinding, "inflate(...)");
                ItemSingleCheckboxBinding singleCheckboxBinding = (ItemSingleCheckboxBinding) inflatedBinding;
                singleCheckboxBinding.label.setText(choice.getLabel());
                CheckboxViewHolder viewHolder = this;

                // Set before the tick below, so restoring a ticked box fires it; boxes left
                // unticked fire nothing, because a checkbox only reports changes of state.
                singleCheckboxBinding.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    Log.d(TAG, "Change checkbox status of checkbox [" + choice.getId() + "] = [" + isChecked + "]");
                    // The view model is read at change time, so the one from the latest bind
                    // receives the change; with none bound, the change is dropped.
                    CheckboxFieldViewModel viewModel = viewHolder.binding.getViewModel();
                    if (viewModel != null) {
                        viewModel.onCheckChanged(new Pair<>(choice.getId(), isChecked));
                    }

                });
                // The options the field holds are ticked again, which also tells the new view model.
                singleCheckboxBinding.checkBox.setChecked(ticked.contains(choice.getId()));
            }
        }
    }

    /**
     * Row for SELECT and RADIO fields, shown as a spinner of option labels.
     */
    public final class SelectViewHolder extends BaseViewHolder {

        @Nullable
        private final ItemSelectBinding binding;

        public SelectViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            binding = (ItemSelectBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final ItemSelectBinding getBinding() {
            return binding;
        }

        public final void loadValues(@NotNull CustomFieldInfo customFieldInfo) {
            Intrinsics.checkNotNullParameter(customFieldInfo, "customFieldInfo");
            // The country field is filled asynchronously through the view model; any other field
            // uses its own options, or an empty spinner when it has none.
            if (Intrinsics.areEqual(customFieldInfo.getKey(), AddressInfo.Field.COUNTRY_NAME.getKey())) {
                ItemSelectBinding viewBinding = this.binding;
                // Without a binding or a view model, the country spinner is left unfilled.
                if (viewBinding != null) {
                    SelectFieldViewModel viewModel = viewBinding.getViewModel();
                    if (viewModel != null) {
                        viewModel.loadCountries(context, new ResultCallback2<List<ChoiceOption>>() {
                            @Override
                            public void onResult(@Nullable List<ChoiceOption> result) {
                                // A null result becomes an empty list.
                                populateSpinner(customFieldInfo, result != null ? result : CollectionsKt.emptyList());
                            }

                        });
                        return;
                    }
                }

                return;
            }

            List values = customFieldInfo.getOptions();
            this.populateSpinner(customFieldInfo, values != null ? values : CollectionsKt.emptyList());
        }

        public final void populateSpinner(@NotNull CustomFieldInfo customFieldInfo, @NotNull List<ChoiceOption> values) {
            Intrinsics.checkNotNullParameter(customFieldInfo, "customFieldInfo");
            Intrinsics.checkNotNullParameter(values, "values");
            // Labels are added in option order, so a spinner position is also an index into
            // values.
            List choices = new ArrayList();

            for (Iterator iterator = values.iterator(); iterator.hasNext();) {
                ChoiceOption choice = (ChoiceOption) iterator.next();
                choices.add(choice.getLabel());
            }

            // With a single layout resource, the platform dropdown item is used both for the
            // closed spinner and for its list.
            ArrayAdapter adapter = new ArrayAdapter<>(this.itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, choices);
            ItemSelectBinding itemBinding = this.binding;
            if (itemBinding != null) {
                Spinner spinner = itemBinding.spinner;
                if (spinner != null) {
                    spinner.setAdapter(adapter);
                }
            }

            itemBinding = this.binding;
            if (itemBinding != null) {
                Spinner spinner = itemBinding.spinner;
                if (spinner != null) {
                    // Each populate replaces the listener, so selections are read against the
                    // latest values list.
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                        }

                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                            Log.d(TAG, "Selected item position: " + position + " id: " + id);

                            // Position 2 reports the id of values.get(2); the chosen option's id,
                            // not its label, becomes the field's value.
                            ChoiceOption option = values.get(position);

                            String fieldId = customFieldInfo.getId();
                            Pair updatedValue = new Pair<>(fieldId, option.getId());
                            onValueChanged(updatedValue);
                        }

                    });
                }
            }

            itemBinding = this.binding;
            if (itemBinding != null) {
                Spinner spinner = itemBinding.spinner;
                if (spinner != null) {
                    // The listener is already attached at this point, so this selection is
                    // reported: the option the field holds (its default, or the one chosen before
                    // the row was rebound), else the first option.
                    int selected = 0;
                    Object held = currentValue(customFieldInfo.getId());
                    for (int i = 0; i < values.size(); i++) {
                        // The loop does not stop at a match, so with duplicate ids the last one
                        // wins; a held value that matches no id keeps position 0.
                        if (Intrinsics.areEqual(values.get(i).getId(), held)) {
                            selected = i;
                        }
                    }
                    spinner.setSelection(selected);
                }
            }
        }
    }

    /**
     * Row for TEXT and TEXTAREA fields; its keyboard follows the field's validation.
     */
    public final class TextViewHolder extends BaseViewHolder {

        @Nullable
        private final ItemTextFieldBinding binding;

        public TextViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            binding = (ItemTextFieldBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final ItemTextFieldBinding getBinding() {
            return binding;
        }

        public final void applyInputType(@NotNull CustomFieldInfo customFieldInfo) {
            Intrinsics.checkNotNullParameter(customFieldInfo, "customFieldInfo");
            // Plain text by default (several lines for a text area). This also covers no validation
            // and any validation not listed below.
            int inputType = customFieldInfo.getType() == CustomFieldInfo.FieldType.TEXTAREA ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_CLASS_TEXT;
            CustomFieldInfo.InputValidation validation = customFieldInfo.getValidation();
            if(validation!=null) {
                // A listed validation replaces the whole input type, so a TEXTAREA validated as
                // IS_EMAIL loses its multi-line flag and becomes one-line email input.
                switch (validation) {
                    case IS_EMAIL:
                        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                        break;
                    case IS_DATE:
                        inputType = InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE;
                        break;
                    case IS_URL:
                        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                        break;
                    case IS_GENERIC_NAME:
                        inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME;
                        break;
                    case IS_INT:
                        inputType = InputType.TYPE_CLASS_NUMBER;
                        break;
                    case IS_FLOAT:
                        inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                        break;
                }
            }
            ItemTextFieldBinding bindingBinding = this.binding;
            Intrinsics.checkNotNull(bindingBinding);
            bindingBinding.editText.setInputType(inputType);
        }
    }

    /**
     * Row for DATE fields; it is its own date-set listener, so the dialog reports straight back to
     * this holder.
     */
    public final class DateViewHolder extends BaseViewHolder implements DatePickerDialog.OnDateSetListener {

        @Nullable
        private final ItemDateBinding binding;

        public DateViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            binding = (ItemDateBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final ItemDateBinding getBinding() {
            return binding;
        }

        @SuppressLint("ClickableViewAccessibility")
        public final void bindDatePicker(@NotNull CustomFieldInfo customFieldInfo) {
            Intrinsics.checkNotNullParameter(customFieldInfo, "customFieldInfo");
            // Non-editable fields get no touch listener, so touching them opens no picker.
            if (customFieldInfo.isEditable()) {
                ItemDateBinding bindingBinding = this.binding;
                Intrinsics.checkNotNull(bindingBinding);
                View view = bindingBinding.dateInput;
                CustomFieldsAdapter adapter = CustomFieldsAdapter.this;
                DateViewHolder dateViewHolder = this;

                view.setOnTouchListener(( view2, event) -> {

                    Intrinsics.checkNotNullParameter(event, "event");
                    // Only events whose action is 0 open the dialog; all others pass through
                    // untouched.
                    if (event.getAction() == 0) {
                        DatePickerFragment fragment = new DatePickerFragment(adapter.customFieldsManagerActivity, dateViewHolder);
                        fragment.show(adapter.customFieldsManagerActivity.getSupportFragmentManager(), (String) null);
                    }

                    // Returning false leaves the touch to the view's own handling as well.
                    return false;
                });
            }

        }

        @Override
        public void onDateSet(@NotNull DatePicker view, int year, int month, int day) {
            Intrinsics.checkNotNullParameter(view, "view");
            Log.d(TAG, "The user selected year: " + year + " month: " + month + " day: " + day);
            Calendar date = Calendar.getInstance(Locale.getDefault());
            // Calendar.set keeps the time of day from getInstance, so the stored value carries the
            // current clock time, not midnight. The month is zero-based, as DatePicker gives it:
            // month index 2 with day 7 shows as 07-03 followed by the year.
            date.set(year, month, day);
            Locale locale = Locale.getDefault();
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", locale);
            String selectedDate = format.format(date.getTime());
            ItemDateBinding binding = this.binding;
            Intrinsics.checkNotNull(binding);
            binding.dateInput.setText((CharSequence) selectedDate);
            // The field comes from the view model bound when the date was picked; without one,
            // this throws after the text has already been set.
            FieldViewModel viewModel = this.binding.getViewModel();
            CustomFieldInfo customFieldInfo = viewModel != null ? viewModel.getCustomFieldInfo() : null;
            CustomFieldsAdapter adapter = CustomFieldsAdapter.this;
            Intrinsics.checkNotNull(customFieldInfo);

            String id = customFieldInfo.getId();
            // Stored as seconds since the epoch
            Long timestamp = date.getTimeInMillis() / 1000L;
            Pair updatedValue = new Pair<>(id, timestamp);
            adapter.onValueChanged(updatedValue);
        }
    }

    /**
     * Row for MESSAGE fields; it holds only its binding.
     */
    public final class MessageViewHolder extends BaseViewHolder {

        @Nullable
        private final FontTextBinding binding;

        public MessageViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            binding = (FontTextBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final FontTextBinding getBinding() {
            return binding;
        }
    }

    /**
     * Row for FILE fields; unlike the attachment row, every picked file is previewed as an image,
     * whatever its extension.
     */
    public final class FileViewHolder extends BaseViewHolder {

        @Nullable
        private final ItemFileBinding binding;

        public FileViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            binding = (ItemFileBinding) DataBindingUtil.bind(itemView);
        }

        // The field's own limit applies unless it has none or the global upload limit is smaller
        private final boolean isFileSizeAllowed(File file, CustomFieldInfo customFieldInfo) {
            long fieldMaxSize = customFieldInfo.getMaxFileSize();
            Settings currentSettings = settings;
            Intrinsics.checkNotNull(currentSettings);
            long maxUploadSize = currentSettings.getMaxUploadSize();
            // Same rule as the attachment holder. For example, a field max of 0 with a global max
            // of 1024 lets files of up to 1023 bytes through; with neither set, no limit applies.
            long limit = fieldMaxSize <= 0L || 1L <= maxUploadSize && maxUploadSize < fieldMaxSize ? maxUploadSize : fieldMaxSize;
            return limit < 1L || file.length() < limit;
        }

        @Nullable
        public final ItemFileBinding getBinding() {
            return binding;
        }

        @SuppressLint("ClickableViewAccessibility")
        public final void bindClickListener(@NotNull CustomFieldInfo customFieldInfo) {
            Intrinsics.checkNotNullParameter(customFieldInfo, "customFieldInfo");
            ItemFileBinding itemBinding = this.binding;
            if (itemBinding != null) {
                // Nothing is bound when the binding or its file view is missing.
                View container = itemBinding.fileView;
                if (container != null) {
                    CustomFieldsAdapter adapter = CustomFieldsAdapter.this;
                    FileViewHolder viewHolder = this;

                    container.setOnClickListener((view) -> {

                        adapter.customFieldsManagerActivity.launchFilePicker(viewHolder.binding.getViewModel()!= null ? viewHolder.binding.getViewModel().getCustomFieldInfo() : null, new CustomFieldsManagerActivity.OnMediaFilePickedListener() {
                            @Override
                            public void onMediaFilePicked(@Nullable MediaFile mediaFile, @Nullable String fileExtension) {
                                Intrinsics.checkNotNull(mediaFile);
                                File file = mediaFile.getFile();
                                Log.d(TAG, "Retrieved file: " + file.getName());
                                boolean isSizeAllowed = viewHolder.isFileSizeAllowed(file, customFieldInfo);
                                if (isSizeAllowed) {
                                    // The value is stored only after the preview load is
                                    // requested; a null extension then throws before updateValue
                                    // runs.
                                    com.bumptech.glide.Glide.with(adapter.customFieldsManagerActivity).load(file).into(viewHolder.getBinding().imageView);
                                    CustomFieldsAdapter customFieldsAdapter = adapter;
                                    String id = customFieldInfo.getId();
                                    Pair updatedValue = new Pair<>(id, FileUtils.getBase64String(file));
                                    Intrinsics.checkNotNull(fileExtension);
                                    customFieldsAdapter.updateValue(updatedValue, fileExtension);
                                } else {
                                    // As in the attachment row, a refused file leaves the stored
                                    // value unchanged, and the message shows the field's own max
                                    // size.
                                    BaseActivity activity = adapter.customFieldsManagerActivity;
                                    String strToFormat = adapter.customFieldsManagerActivity.getString(R.string.custom_fields_max_size_error);
                                    Intrinsics.checkNotNullExpressionValue(strToFormat, "getString(...)");
                                    Object[] formatArgs = new Object[]{String.valueOf(customFieldInfo.getMaxFileSize())};
                                    strToFormat = String.format(strToFormat, Arrays.copyOf(formatArgs, formatArgs.length));
                                    Intrinsics.checkNotNullExpressionValue(strToFormat, "format(...)");
                                    activity.showErrorMessage(strToFormat);
                                }
                            }
                        });
                    });
                }
            }

        }
    }

    /**
     * Row for VOTING fields, edited through a rating bar.
     */
    public final class VotingViewHolder extends BaseViewHolder {

        @Nullable
        private final ItemVotingBinding binding;

        public VotingViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            binding = (ItemVotingBinding) DataBindingUtil.bind(itemView);
        }

        @Nullable
        public final ItemVotingBinding getBinding() {
            return binding;
        }

        public final void bindRatingBar(@NotNull CustomFieldInfo customFieldInfo) {
            Intrinsics.checkNotNullParameter(customFieldInfo, "customFieldInfo");
            ItemVotingBinding bindingBinding = this.binding;
            if (bindingBinding != null) {
                RatingBar ratingBar = bindingBinding.ratingBar;
                if (ratingBar != null) {
                    CustomFieldsAdapter adapter = CustomFieldsAdapter.this;


                    ratingBar.setOnRatingBarChangeListener((ratingBar2,  rating, fromUser) -> {
                        // Only user changes are reported, so ratings set by code, such as during
                        // binding, do not come back as edits. The float rating itself becomes the
                        // value, for example 3.5 for three and a half stars.
                        if (fromUser) {
                            String id = customFieldInfo.getId();
                            Pair item = new Pair<>(id, rating);
                            adapter.onValueChanged(item);
                        }

                    });
                }
            }

        }
    }



    public static final class Companion {
        private Companion() {

        }
    }
}
