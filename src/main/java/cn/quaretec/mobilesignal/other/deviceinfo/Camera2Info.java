/*
 * Reads the Camera2 characteristics of one camera and turns them into an ordered list of
 * label/value string pairs for display. getCameraInfo is the only public entry point. It picks the
 * camera by its position in CameraManager.getCameraIdList, adds summary rows such as facing,
 * resolution, aperture, focal lengths, derived pixel pitch and field of view, then adds one row
 * for each further characteristic key that has a value. Coded integers and code arrays go through
 * private switch helpers, which return a localized label from the application-wide MyApplication
 * context or the unknown string followed by "-" and the code; arrays become JSON array text. The
 * helpers keep no state, and any exception during collection is logged and ends it with the rows
 * gathered so far.
 */
package cn.quaretec.mobilesignal.other.deviceinfo;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Range;
import android.util.Rational;
import android.util.Size;
import android.util.SizeF;

import androidx.core.util.Pair;

import cn.quaretec.mobilesignal.MyApplication;
import cn.quaretec.mobilesignal.R;
import cn.quaretec.mobilesignal.other.deviceinfo.utils.DecimalUtils;
import cn.quaretec.mobilesignal.tools.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Static-only holder: there are no fields besides the log tag, and every helper is a pure mapping
 * from a code to a display string.
 */
public class Camera2Info {

    /**
     * Log tag shared by the camera-count message and the exception message inside getCameraInfo.
     */
    private final static String TAG = "DeviceInfoTest";

    /**
     * Builds the display rows for the camera at index cameraId of getCameraIdList; this is a
     * position in that array, not a camera ID string. It never returns null: a missing
     * CameraManager gives an empty list, and a failure part-way returns whatever rows were added
     * before it.
     */
    public static List<Pair<String, String>> getCameraInfo(Context context, int cameraId) {
        // Rows are appended in the order of the blocks below, so display order follows code order.
        // Labels can repeat: the camera_pixel_size label is used both for the megapixel row and
        // for the pixel-pitch row.
        List<Pair<String, String>> map = new ArrayList<>();
        try {
            // The passed Context is used for the system service and for the row labels, while the
            // helper methods read their strings through MyApplication.get() instead.
            CameraManager mCameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // With no camera service there is nothing to query, so the still-empty list is
            // returned before any row is built.
            if (mCameraManager == null) return map;
            //获取所有摄像头id
            String[] cameraIdList = mCameraManager.getCameraIdList();
            // Only the count is logged. An index outside 0..length-1 in the lookup below throws
            // ArrayIndexOutOfBoundsException, which the outer catch handles, so the caller gets an
            // empty list because no row has been added yet. A CameraAccessException from the
            // manager ends the same way.
            Logger.i(TAG, "-----cameraIdList大小-----" + cameraIdList.length);


            //获取指定摄像头的特性
            CameraCharacteristics characteristics = mCameraManager.getCameraCharacteristics(cameraIdList[cameraId]);

            // Facing can come back null; getFacing turns null into the plain unknown label, so the
            // first row is still added.
            Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);

            // The first row numbers cameras from 1. For example, index 0 with facing 1 gives "1 -
            // " followed by the rear_camera string.
            map.add(new Pair<>(context.getString(R.string.menu_camera), ((cameraId + 1) + " - " + getFacing(facing))));


            // The active array rectangle gives the usable pixel grid; it feeds both the megapixel
            // row here and the pixel-pitch estimate further down.
            Rect activeSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (activeSize != null) {
                int w = activeSize.right - activeSize.left;
                int h = activeSize.bottom - activeSize.top;
                // Width times height is multiplied in int and then divided by one million as a
                // double. For example, 4032x3024 gives 12192768 pixels, which is 12.192768 before
                // DecimalUtils.round is applied with 1 as its second argument.
                Double round = DecimalUtils.round(w * h / 1000000d, 1);
                // Example value: the rounded megapixel figure, then " MP (4032x3024)".
                map.add(new Pair<>(context.getString(R.string.camera_pixel_size), round + " MP" + " (" + w + "x" + h + ")"));
            }

            // Each available aperture is written as "f/" plus the float, separated by spaces; trim
            // drops the final space. For example, {1.8, 2.4} becomes "f/1.8 f/2.4". A null or
            // empty array adds no row.
            float[] aperture1 = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
            if (aperture1 != null) {
                if (aperture1.length != 0) {
                    StringBuffer sb = new StringBuffer();
                    for (float apert : aperture1) {
                        sb.append("f/").append(apert).append(" ");
                    }
                    map.add(new Pair<>(context.getString(R.string.camera_aperture), sb.toString().trim()));
                }
            }

            // Focal lengths are listed the same way, each followed by " mm", so {4.25} gives "4.25
            // mm". Only a non-empty array produces a row.
            float[] focalLenghtArray = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            if (focalLenghtArray != null) {
                if (focalLenghtArray.length != 0) {
                    StringBuffer sb = new StringBuffer();
                    for (float focLenght : focalLenghtArray) {
                        sb.append(focLenght).append(" mm").append(" ");
                    }
                    map.add(new Pair<>(context.getString(R.string.camera_focal_length), sb.toString().trim()));
                }
            }

            //支持的自动对焦模式
            int[] afModes = characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
            // Each AF mode code is mapped through getAfAvailableModes and followed by a comma;
            // deleteCharAt then removes the last comma. The length check ensures at least one
            // character exists to delete. For example, [1, 4] gives the AUTO label, a comma, and
            // the CONTINUOUS_PICTURE label.
            if (afModes != null) {
                if (afModes.length != 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int afMode : afModes) {
                        sb.append(getAfAvailableModes(afMode)).append(",");
                    }
                    map.add(new Pair<>(context.getString(R.string.camera_af_modes), sb.deleteCharAt(sb.length() - 1).toString()));
                }
            }

            // The physical sensor size is shown as raw floats joined by "x", for example
            // "5.6x4.2", without rounding.
            SizeF size = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
            if (size != null) {
                map.add(new Pair<>(context.getString(R.string.camera_size), (size.getWidth() + "x" + size.getHeight())));

            }

            // The pitch estimate needs both the physical size and the pixel grid, so it runs only
            // when both reads above produced values.
            if (size != null && activeSize != null) {
                //根据物理尺寸和像素个数算出平均像素点尺寸
                double v1 = DecimalUtils.round(Math.sqrt(size.getWidth() * size.getHeight() * 1000d / (activeSize.right - activeSize.left) * 1000d / (activeSize.bottom - activeSize.top)), 2);
                map.add(new Pair<>(context.getString(R.string.camera_pixel_size), ("~" + v1 + " µm")));
            }

            // Only the first listed focal length is used for the angle of view.
            float[] ffl = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
            if (ffl != null && ffl.length > 0) {
                float focalLen = ffl[0];
                // The physical size is read again here, independently of the earlier read, so this
                // block depends only on its own null check.
                SizeF physicalSize = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                if (physicalSize != null) {
                    //传感器物理宽度，单位毫米
                    float physicalWidth = physicalSize.getWidth();
                    // The horizontal angle of view is 2*atan(width/2 / focalLength) in degrees,
                    // and a zero width is skipped. Example: width 5.6 mm and focal length 4.25 mm
                    // gives atan(0.6588), about 33.38°, doubled to about 66.8° before rounding to
                    // one place.
                    if (physicalWidth > 0) {
                        double fov = DecimalUtils.round(Math.toDegrees(Math.atan(0.5d * physicalWidth / focalLen)) * 2.0d, 1);
                        map.add(new Pair<>(context.getString(R.string.camera_view_angle), fov + "°"));
                    }
                }
            }

            // The stream configuration map gives the output formats, which are listed by name
            // through getFormat.
            StreamConfigurationMap sizeMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (sizeMap != null) {

                //获取设备支持的输出格式
                int[] formats = sizeMap.getOutputFormats();
                // Unlike the AF block, there is no empty check before deleteCharAt. If
                // getOutputFormats returned an empty array, deleteCharAt(-1) would throw, and the
                // outer catch would end collection at this point.
                StringBuffer sb = new StringBuffer();
                for (int format : formats) {
                    sb.append(getFormat(format)).append(",");
                }
                map.add(new Pair<>(context.getString(R.string.camera_formats), sb.deleteCharAt(sb.length() - 1).toString()));
            }

            //传感器支持的iso范围
            Range<Integer> sensitivity = characteristics.get(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
            // The ISO row shows the sensitivity range as lower and upper joined by a hyphen, for
            // example "100-3200".
            if (sensitivity != null) {
                map.add(new Pair<>(context.getString(R.string.camera_iso), sensitivity.getLower() + "-" + sensitivity.getUpper()));
            }

            // The color filter code is shown by name through getSensorInfoColorFilterArrangement,
            // for example 0 gives "RGGB".
            Integer info_color_filter_arrangement = characteristics.get(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
            if (info_color_filter_arrangement != null) {
                map.add(new Pair<>(context.getString(R.string.camera_color_filter), getSensorInfoColorFilterArrangement(info_color_filter_arrangement)));
            }

            // The sensor orientation is shown as the raw integer, without a unit suffix.
            Integer afp = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
            if (afp != null) {
                map.add(new Pair<String, String>(context.getString(R.string.camera_orientation), afp.toString()));
            }

            // The flash flag is shown as the localized support or unsupport text rather than
            // true/false.
            Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            if (flash != null) {
                String flashDes = flash ? context.getString(R.string.support) : context.getString(R.string.unsupport);
                map.add(new Pair<String, String>(context.getString(R.string.camera_flash), flashDes));
            }

            //Camera2 硬件支持级别
            map.add(new Pair<String, String>(context.getString(R.string.SupportedHardwareLevel), getLevel(characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL))));
            //以下为详细的Camera Characteristics数据
            int[] aberration = characteristics.get(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);
            // From here on, code arrays are collected into a JSONArray of labels, so the value
            // reads as JSON text such as ["OFF label","FAST label"]. These rows use the raw Pair
            // type, and an empty array adds no row.
            if (aberration != null) {
                if (aberration.length != 0) {
                    JSONArray array = new JSONArray();
                    for (int i : aberration) {
                        array.put(getAberrationModes(i));
                    }
                    map.add(new Pair(context.getString(R.string.AberrationModes), array.toString()));
                }
            }

            // Antibanding codes map through getAntiBandingModes; the 50 Hz and 60 Hz entries are
            // fixed, non-localized strings.
            int[] antibanding = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
            if (antibanding != null) {
                if (antibanding.length != 0) {
                    JSONArray array = new JSONArray();
                    for (int i : antibanding) {
                        array.put(getAntiBandingModes(i));
                    }
                    map.add(new Pair(context.getString(R.string.AntiBandingModes), array.toString()));
                }
            }

            // Each remaining block first tests the key constant and then the value fetched for it.
            // A null value skips the row, and so does an empty array.
            if (CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES != null) {
                // AE mode codes 0 to 5 map to localized labels in getAeAvailableModes; any other
                // code shows as unknown plus the number.
                int[] aeModes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
                if (aeModes != null) {
                    if (aeModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : aeModes) {
                            array.put(getAeAvailableModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.AeAvailableModes), array.toString()));
                    }
                }
            }


            if (CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE != null) {
                // The exposure compensation range is shown using Range's own toString text, in
                // compensation steps rather than EV.
                Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
                if (range != null) {
                    map.add(new Pair(context.getString(R.string.CompensationRange), range.toString()));
                }
            }

            if (CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP != null) {
                // The step Rational is converted to a double, so a step of 1/6 appears as
                // 0.16666666666666666 and 1/3 as 0.3333333333333333.
                Rational step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
                if (step != null) {
                    map.add(new Pair(context.getString(R.string.CompensationStep), "" + step.doubleValue()));
                }
            }

            if (CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE != null) {
                // The AE lock flag uses the same support/unsupport wording as the flash row.
                Boolean isAE_LOCK = characteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE);
                if (isAE_LOCK != null) {
                    String isAE_LOCKDes = isAE_LOCK ? context.getString(R.string.support) : context.getString(R.string.unsupport);
                    map.add(new Pair(context.getString(R.string.LockAvailable), "" + isAE_LOCKDes));
                }
            }

            if (CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS != null) {
                // Color effect codes 0 to 8 map through getAvailableEffects.
                int[] effectModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
                if (effectModes != null) {
                    if (effectModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : effectModes) {
                            array.put(getAvailableEffects(i));
                        }
                        map.add(new Pair(context.getString(R.string.AvailableEffects), array.toString()));
                    }
                }
            }

            if (CameraCharacteristics.CONTROL_AVAILABLE_MODES != null) {
                // Control mode codes 0 to 3 map through getAvailableModes.
                int[] cameraModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_MODES);
                if (cameraModes != null) {
                    if (cameraModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : cameraModes) {
                            array.put(getAvailableModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.AvailableModes), array.toString()));
                    }
                }
            }

            if (CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES != null) {
                // Scene mode codes 0 to 18 map through getAvailableSceneModes.
                int[] sceneModes = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
                if (sceneModes != null) {
                    if (sceneModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : sceneModes) {
                            array.put(getAvailableSceneModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.AvailableSceneModes), array.toString()));
                    }
                }
            }

            if (CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES != null) {
                // Video stabilization codes map through getVideoStabilizationModes; only 0 and 1
                // have named labels.
                int[] stabilization = characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
                if (stabilization != null) {
                    if (stabilization.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : stabilization) {
                            array.put(getVideoStabilizationModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.VideoStabilizationModes), array.toString()));
                    }
                }
            }

            if (CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES != null) {

                // AWB mode codes 0 to 8 map through getAwbAvailableModes.
                int[] awbModes = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
                if (awbModes != null) {
                    if (awbModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : awbModes) {
                            array.put(getAwbAvailableModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.AwbAvailableModes), array.toString()));
                    }
                }
            }

            if (CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE != null) {
                // The AWB lock flag uses the same support/unsupport wording as the other boolean
                // rows.
                Boolean isAWB_LOCK = characteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE);
                if (isAWB_LOCK != null) {
                    String isAWB_LOCKDes = isAWB_LOCK ? context.getString(R.string.support) : context.getString(R.string.unsupport);
                    map.add(new Pair(context.getString(R.string.AwbLockAvailable), "" + isAWB_LOCKDes));
                }
            }

            if (CameraCharacteristics.CONTROL_MAX_REGIONS_AE != null) {
                // The Integer result is unboxed straight into an int with no null check. A null
                // value would throw NullPointerException here, and the outer catch would return
                // the rows collected so far. The AF and AWB region counts below behave the same
                // way.
                int maxRegionsAE = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
                map.add(new Pair(context.getString(R.string.MaxRegionsAe), "" + maxRegionsAE));
            }

            if (CameraCharacteristics.CONTROL_MAX_REGIONS_AF != null) {
                // The maximum number of AF regions is printed as a plain decimal count.
                int maxRegionsAF = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
                map.add(new Pair(context.getString(R.string.MaxRegionsAf), "" + maxRegionsAF));
            }

            if (CameraCharacteristics.CONTROL_MAX_REGIONS_AWB != null) {
                // The maximum number of AWB regions is printed as a plain decimal count.
                int maxRegionsAWB = characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
                map.add(new Pair(context.getString(R.string.MaxRegionsAwb), "" + maxRegionsAWB));
            }

            if (CameraCharacteristics.CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE != null) {
                // The post-RAW sensitivity boost range is shown using Range's own text form.
                Range<Integer> rawrange = characteristics.get(CameraCharacteristics.CONTROL_POST_RAW_SENSITIVITY_BOOST_RANGE);
                if (rawrange != null) {
                    map.add(new Pair<String, String>(context.getString(R.string.RawSensitivityBoostRange), rawrange.toString()));
                }
            }

            if (CameraCharacteristics.DEPTH_DEPTH_IS_EXCLUSIVE != null) {
                // This row uses the literal label "DepthIsExclusive" rather than a string
                // resource, and its value is "true" or "false".
                Boolean DepthIsExcIusive = characteristics.get(CameraCharacteristics.DEPTH_DEPTH_IS_EXCLUSIVE);
                if (DepthIsExcIusive != null) {
                    map.add(new Pair("DepthIsExclusive", "" + DepthIsExcIusive));
                }
            }

            if (CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES != null) {
                // Each target FPS Range object is put into the JSONArray directly, so the value is
                // JSON built from the ranges rather than mapped labels.
                Range<Integer>[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
                if (fpsRanges != null) {
                    if (fpsRanges.length != 0) {
                        JSONArray array = new JSONArray();
                        for (Range<Integer> range : fpsRanges) {
                            array.put(range);
                        }
                        map.add(new Pair(context.getString(R.string.FpsRanges), array.toString()));
                    }
                }
            }


            // The distortion correction key is read only on API 28 (P) and later; on older
            // releases the whole block is skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                if (CameraCharacteristics.DISTORTION_CORRECTION_AVAILABLE_MODES != null) {
                    int[] correctionModes = characteristics.get(CameraCharacteristics.DISTORTION_CORRECTION_AVAILABLE_MODES);
                    if (correctionModes != null) {
                        if (correctionModes.length != 0) {
                            JSONArray array = new JSONArray();
                            for (int i : correctionModes) {
                                // getCorrectionAvailableModes switches on the
                                // CameraCharacteristics distortion constants, not on bare numbers.
                                array.put(getCorrectionAvailableModes(i));
                            }
                            map.add(new Pair(context.getString(R.string.CorrectionAvailableModes), array.toString()));
                        }
                    }
                }

            if (CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES != null) {
                // Edge mode codes 0 to 3 map through getAvailableEdgeModes.
                int[] edgeModes = characteristics.get(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);
                if (edgeModes != null) {
                    if (edgeModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : edgeModes) {
                            array.put(getAvailableEdgeModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.AvailableEdgeModes), array.toString()));
                    }
                }
            }

            if (CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES != null) {
                // Hot pixel mode codes 0 to 2 map through getAvailableHotPixelModes.
                int[] hotPixelModes = characteristics.get(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
                if (hotPixelModes != null) {
                    if (hotPixelModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : hotPixelModes) {
                            array.put(getAvailableHotPixelModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.AvailableHotPixelModes), array.toString()));
                    }
                }
            }

            // The version string is read only on API 28 and later. TextUtils.isEmpty treats both
            // null and "" as empty, so a row appears only for a non-empty string, which is then
            // fetched a second time for the value.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                if (CameraCharacteristics.INFO_VERSION != null) {
                    if (!TextUtils.isEmpty(characteristics.get(CameraCharacteristics.INFO_VERSION))) {
                        String infoVersion = characteristics.get(CameraCharacteristics.INFO_VERSION);
                        map.add(new Pair("InfoVersion", infoVersion));
                    }

                }

            // Unlike the other array rows, this one is added even when the size array is null or
            // empty, with the value "[]". Each Size is stored as its toString text.
            if (CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES != null) {
                Size[] sizes = characteristics.get(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES);
                //可以为null
                JSONArray array = new JSONArray();
                if (sizes != null) {
                    if (sizes.length != 0) {
                        for (Size size2 : sizes) {
                            array.put(size2.toString());
                        }
                    }
                }
                map.add(new Pair(context.getString(R.string.JpegAvailableThumbnailSizes), array.toString()));

            }

            // The lens distortion coefficients are read only on API 28 and later. The float array
            // is wrapped by the JSONArray array constructor into number JSON, with a literal
            // label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                if (CameraCharacteristics.LENS_DISTORTION != null) {
                    float[] sizes = characteristics.get(CameraCharacteristics.LENS_DISTORTION);
                    //可以为null
                    if (sizes != null) {
                        if (sizes.length != 0) {
                            String str = new JSONArray(sizes).toString();
                            map.add(new Pair("LensDistortion", str));
                        }
                    }
                }

            // Neutral density filter values are emitted as a JSON number array without labels.
            if (CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES != null) {
                float[] neutralDensityFilters = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES);
                if (neutralDensityFilters != null) {
                    if (neutralDensityFilters.length != 0) {
                        String str = new JSONArray(neutralDensityFilters).toString();
                        map.add(new Pair(context.getString(R.string.LensInfoAvailableFilterDensities), str));
                    }
                }
            }

            if (CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION != null) {
                // Optical stabilization codes map through getAvailableOpticalStabilization; only 0
                // and 1 are named.
                int[] opticalStabilizationModes = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
                if (opticalStabilizationModes != null) {
                    if (opticalStabilizationModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : opticalStabilizationModes) {
                            array.put(getAvailableOpticalStabilization(i));
                        }
                        map.add(new Pair(context.getString(R.string.AvailableOpticalStabilization), array.toString()));
                    }
                }
            }

            if (CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION != null) {
                // No null check is needed here because getFocusDistanceCalibration returns the
                // unknown label for null. The extra toString call on that String returns it
                // unchanged.
                Integer focusDistanceCalibration = characteristics.get(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
                map.add(new Pair(context.getString(R.string.FocusDistanceCalibration), getFocusDistanceCalibration(focusDistanceCalibration).toString()));
            }

            if (CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE != null) {
                // The value is fetched once for the null test and again for use, and it is unboxed
                // to float only after the test passes. The minimum focus distance block below uses
                // the same pattern.
                if (characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE) != null) {
                    float lensInfoHyperfocalDistance = characteristics.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
                    map.add(new Pair(context.getString(R.string.HyperFocalDistance), "" + lensInfoHyperfocalDistance));
                }
            }

            if (CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE != null) {
                if (characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE) != null) {
                    float lensInfoMinimumFocusDistance = characteristics.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
                    map.add(new Pair(context.getString(R.string.MinimumFocusDistance), "" + lensInfoMinimumFocusDistance));
                }
            }

            if (CameraCharacteristics.LENS_INTRINSIC_CALIBRATION != null) {
                // The intrinsic calibration floats are emitted as a raw JSON number array.
                float[] intrinsicCalibration = characteristics.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION);
                if (intrinsicCalibration != null) {
                    if (intrinsicCalibration.length != 0) {
                        String str = new JSONArray(intrinsicCalibration).toString();
                        map.add(new Pair(context.getString(R.string.LensIntrinsicCalibration), str));
                    }
                }
            }

            // The lens pose reference is read only on API 28 and later. A null value still
            // produces a row, because getLensPoseReference returns the unknown label.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                if (CameraCharacteristics.LENS_POSE_REFERENCE != null) {
                    Integer lensPoseReference = characteristics.get(CameraCharacteristics.LENS_POSE_REFERENCE);
                    map.add(new Pair(context.getString(R.string.LensPoseReference), getLensPoseReference(lensPoseReference)));
                }

            if (CameraCharacteristics.LENS_POSE_ROTATION != null) {
                // The pose rotation floats are written out as a JSON number array without
                // interpretation.
                float[] rotations = characteristics.get(CameraCharacteristics.LENS_POSE_ROTATION);
                if (rotations != null) {
                    if (rotations.length != 0) {
                        String str = new JSONArray(rotations).toString();
                        map.add(new Pair(context.getString(R.string.LensPoseRotation), str));
                    }
                }
            }

            if (CameraCharacteristics.LENS_POSE_TRANSLATION != null) {
                // The pose translation floats are written out as a JSON number array without
                // interpretation.
                float[] translations = characteristics.get(CameraCharacteristics.LENS_POSE_TRANSLATION);
                if (translations != null) {
                    if (translations.length != 0) {
                        String str = new JSONArray(translations).toString();
                        map.add(new Pair(context.getString(R.string.LensPoseTranslation), str));
                    }
                }
            }

            // The multi-camera sync type is read only on API 28 and later. A null value still
            // produces a row with the unknown label from getCameraSensorSyncType.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                if (CameraCharacteristics.LOGICAL_MULTI_CAMERA_SENSOR_SYNC_TYPE != null) {
                    Integer LOGICAL_MULTI_CAMERA_SENSOR_SYNC_TYPE = characteristics.get(CameraCharacteristics.LOGICAL_MULTI_CAMERA_SENSOR_SYNC_TYPE);
                    map.add(new Pair(context.getString(R.string.CameraSensorSyncType), getCameraSensorSyncType(LOGICAL_MULTI_CAMERA_SENSOR_SYNC_TYPE)));
                }

            if (CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES != null) {
                // Noise reduction codes 0 to 4 map through getAvailableNoiseReductionModes.
                int[] availableNRModes = characteristics.get(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
                if (availableNRModes != null) {
                    if (availableNRModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : availableNRModes) {
                            array.put(getAvailableNoiseReductionModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.AvailableNoiseReductionModes), array.toString()));
                    }
                }
            }

            // The integer capability rows from here on prepend "" to toString(), which yields the
            // plain decimal text of the value.
            if (CameraCharacteristics.REPROCESS_MAX_CAPTURE_STALL != null) {
                Integer maxCaptureStall = characteristics.get(CameraCharacteristics.REPROCESS_MAX_CAPTURE_STALL);
                if (maxCaptureStall != null) {
                    map.add(new Pair(context.getString(R.string.MaxCaptureStall), "" + maxCaptureStall.toString()));
                }
            }

            if (CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES != null) {
                // Each capability code from 0 to 12 maps to a label; later codes show as unknown
                // plus the number.
                int[] availableCapabilities = characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                if (availableCapabilities != null) {
                    if (availableCapabilities.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : availableCapabilities) {
                            array.put(getRequestAvailableCapabilities(i));
                        }
                        map.add(new Pair(context.getString(R.string.RequestAvailableCapabilities), array.toString()));
                    }

                }
            }

            if (CameraCharacteristics.REQUEST_MAX_NUM_INPUT_STREAMS != null) {
                Integer maxNumInputStreams = characteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_INPUT_STREAMS);
                if (maxNumInputStreams != null) {
                    map.add(new Pair(context.getString(R.string.RequestMaxNumInputStreams), "" + maxNumInputStreams.toString()));
                }
            }

            if (CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC != null) {
                Integer requestMaxNumOutputProc = characteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC);
                if (requestMaxNumOutputProc != null) {
                    map.add(new Pair(context.getString(R.string.RequestMaxNumOutputProc), "" + requestMaxNumOutputProc.toString()));
                }
            }

            if (CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING != null) {
                Integer requestMaxNumOutputProcStalling = characteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING);
                if (requestMaxNumOutputProcStalling != null) {
                    map.add(new Pair(context.getString(R.string.RequestMaxNumOutputProcStalling), "" + requestMaxNumOutputProcStalling.toString()));
                }
            }

            if (CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW != null) {
                Integer requestMaxNumOutputRaw = characteristics.get(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW);
                if (requestMaxNumOutputRaw != null) {
                    map.add(new Pair(context.getString(R.string.RequestMaxNumOutputRaw), "" + requestMaxNumOutputRaw.toString()));
                }
            }

            if (CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT != null) {
                Integer requestPartialResultCount = characteristics.get(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT);
                if (requestPartialResultCount != null) {
                    map.add(new Pair(context.getString(R.string.RequestPartialResultCount), "" + requestPartialResultCount.toString()));
                }
            }

            if (CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH != null) {
                // The pipeline depth is a Byte value, printed in decimal the same way as the
                // Integer rows.
                Byte requestPipelineMaxDepth = characteristics.get(CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH);
                if (requestPipelineMaxDepth != null) {
                    map.add(new Pair(context.getString(R.string.RequestPipelineMaxDepth), "" + requestPipelineMaxDepth.toString()));
                }
            }

            if (CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM != null) {
                // The maximum digital zoom is shown using Float's text form, so 4 appears as
                // "4.0".
                Float scalerAvailableMaxDigitaiZoom = characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
                if (scalerAvailableMaxDigitaiZoom != null) {
                    map.add(new Pair(context.getString(R.string.ScalerAvailableMaxDigitalZoom), "" + scalerAvailableMaxDigitaiZoom.toString()));
                }
            }

            if (CameraCharacteristics.SCALER_CROPPING_TYPE != null) {
                // The cropping type code maps through getScalerCroppingType, with 0 and 1 named.
                Integer scalerCroppingType = characteristics.get(CameraCharacteristics.SCALER_CROPPING_TYPE);
                if (scalerCroppingType != null) {
                    map.add(new Pair(context.getString(R.string.ScalerCroppingType), "" + getScalerCroppingType(scalerCroppingType)));
                }
            }

            if (CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES != null) {
                // Test pattern codes map through getSensorAvailableTestPatternModes, which
                // includes 256 as well as 0 to 4.
                int[] sensorAvailabelTestPatternModes = characteristics.get(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES);
                if (sensorAvailabelTestPatternModes != null) {
                    if (sensorAvailabelTestPatternModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : sensorAvailabelTestPatternModes) {
                            array.put(getSensorAvailableTestPatternModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.SensorAvailableTestPatternModes), array.toString()));
                    }
                }
            }

            if (CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE != null) {
                // The exposure time range is printed using Range's own text form, with the raw
                // values and no unit conversion.
                Range<Long> exposureTimeRange = characteristics.get(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
                if (exposureTimeRange != null) {
                    map.add(new Pair(context.getString(R.string.SensorInfoExposureTimeRange), "" + exposureTimeRange.toString()));
                }
            }

            if (CameraCharacteristics.SENSOR_INFO_LENS_SHADING_APPLIED != null) {
                // Lens shading applied is shown with the support/unsupport wording, like the other
                // boolean rows.
                Boolean sensorInfoLensShadingApplied = characteristics.get(CameraCharacteristics.SENSOR_INFO_LENS_SHADING_APPLIED);
                if (sensorInfoLensShadingApplied != null) {
                    String sensorInfoLensShadingAppliedDes = sensorInfoLensShadingApplied ? context.getString(R.string.support) : context.getString(R.string.unsupport);
                    map.add(new Pair(context.getString(R.string.SensorInfoLensShadingApplied), sensorInfoLensShadingAppliedDes));
                }
            }

            if (CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION != null) {
                // The maximum frame duration is printed as the raw Long value.
                Long sensorInfoaxFrameDuration = characteristics.get(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);
                if (sensorInfoaxFrameDuration != null) {
                    map.add(new Pair(context.getString(R.string.SensorInfoaxFrameDuration), "" + sensorInfoaxFrameDuration.toString()));
                }
            }

            if (CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE != null) {
                // Timestamp source code 1 is named; 0 gives the plain unknown label, and any other
                // code gives unknown plus the number.
                Integer sensorInfoTimestampSource = characteristics.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
                if (sensorInfoTimestampSource != null) {
                    map.add(new Pair(context.getString(R.string.SensorInfoTimestampSource), "" + getSensorInfoTimestampSource(sensorInfoTimestampSource)));
                }
            }

            if (CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL != null) {
                // The white level is printed as the raw integer value.
                Integer sensorInfoWhiteLevel = characteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
                if (sensorInfoWhiteLevel != null) {
                    map.add(new Pair(context.getString(R.string.SensorInfoWhiteLevel), "" + sensorInfoWhiteLevel.toString()));
                }
            }

            if (CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY != null) {
                // The maximum analog sensitivity is printed as the raw integer value.
                Integer sensorMaxAnalogSensitivity = characteristics.get(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
                if (sensorMaxAnalogSensitivity != null) {
                    map.add(new Pair(context.getString(R.string.SensorMaxAnalogSensitivity), "" + sensorMaxAnalogSensitivity.toString()));
                }
            }

            if (CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1 != null) {
                // The illuminant row uses a literal label, and its value comes from a table of
                // English names keyed by code.
                Integer sensorReferenceIlluminant1 = characteristics.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1);
                if (sensorReferenceIlluminant1 != null) {
                    map.add(new Pair("SensorReferenceIlluminant1", "" + getSensorReferenceIlluminant1(sensorReferenceIlluminant1)));
                }
            }

            if (CameraCharacteristics.SHADING_AVAILABLE_MODES != null) {
                // Shading mode codes 0 to 2 map through getShadingAvailableModes.
                int[] shadingAvailableModes = characteristics.get(CameraCharacteristics.SHADING_AVAILABLE_MODES);
                if (shadingAvailableModes != null) {
                    if (shadingAvailableModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : shadingAvailableModes) {
                            array.put(getShadingAvailableModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.ShadingAvailableModes), array.toString()));
                    }


                }
            }

            if (CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES != null) {
                // Face detect codes 0 to 2 map through getAvailableFaceDetectModes.
                int[] availableFaceDetectModes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
                if (availableFaceDetectModes != null) {
                    if (availableFaceDetectModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : availableFaceDetectModes) {
                            array.put(getAvailableFaceDetectModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.AvailableFaceDetectModes), array.toString()));
                    }
                }
            }

            if (CameraCharacteristics.STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES != null) {
                // Lens shading map mode codes 0 and 1 map to the off and on labels.
                int[] availableLensShadingMapModes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_LENS_SHADING_MAP_MODES);
                if (availableLensShadingMapModes != null) {
                    if (availableLensShadingMapModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : availableLensShadingMapModes) {
                            array.put(getAvailableLensShadingMapModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.AvailableLensShadingMapModes), array.toString()));
                    }
                }
            }

            // The OIS data mode key is read only on API 28 and later; the row has the literal
            // label "AvailableOisDataModes" and the English values OFF or ON.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                if (CameraCharacteristics.STATISTICS_INFO_AVAILABLE_OIS_DATA_MODES != null) {
                    int[] EO_DATA_MODE = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_OIS_DATA_MODES);
                    if (EO_DATA_MODE != null) {
                        if (EO_DATA_MODE.length != 0) {
                            JSONArray array = new JSONArray();
                            for (int i : EO_DATA_MODE) {
                                array.put(getAvailableOisDataModes(i));
                            }
                            map.add(new Pair<String, String>("AvailableOisDataModes", array.toString()));
                        }
                    }
                }

            if (CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT != null) {
                // The maximum face count is printed as the raw integer value.
                Integer STATISTICS_INFO_MAX_FACE_COUNT = characteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
                if (STATISTICS_INFO_MAX_FACE_COUNT != null) {
                    map.add(new Pair(context.getString(R.string.StatisticsInfoMaxFaceCount), "" + STATISTICS_INFO_MAX_FACE_COUNT.toString()));
                }
            }

            if (CameraCharacteristics.SYNC_MAX_LATENCY != null) {
                // getSyncMaxLatency names only -1 and 0; any positive latency shows as unknown
                // followed by the frame count.
                Integer SYNC_MAX_LATENCY = characteristics.get(CameraCharacteristics.SYNC_MAX_LATENCY);
                if (SYNC_MAX_LATENCY != null) {
                    map.add(new Pair(context.getString(R.string.SyncMaxLatency), getSyncMaxLatency(SYNC_MAX_LATENCY)));
                }
            }

            if (CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES != null) {
                // Tonemap codes 0 to 4 map through getAvailableToneMapModes.
                int[] availableToneMapModes = characteristics.get(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES);
                if (availableToneMapModes != null) {
                    if (availableToneMapModes.length != 0) {
                        JSONArray array = new JSONArray();
                        for (int i : availableToneMapModes) {
                            array.put(getAvailableToneMapModes(i));
                        }
                        map.add(new Pair(context.getString(R.string.AvailableToneMapModes), array.toString()));
                    }

                }
            }

            if (CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS != null) {
                // The maximum number of curve points is printed as the raw integer value.
                Integer TONEMAP_MAX_CURVE_POINTS = characteristics.get(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);
                if (TONEMAP_MAX_CURVE_POINTS != null) {
                    map.add(new Pair(context.getString(R.string.TonemapMaxCurvePoints), "" + TONEMAP_MAX_CURVE_POINTS.toString()));
                }
            }

            // A final pair of two empty strings closes the list. It is appended only when every
            // step above ran without throwing, so a list without it ended early.
            map.add(new Pair("", ""));

        } catch (Exception e) {
            // Any Exception, including index, camera-access, JSON and unboxing failures, is logged
            // and printed, and then the partial list is returned. Rows added before the failure
            // are kept.
            Logger.i(TAG, "ddd==" + e.toString());
            e.printStackTrace();
        }

        return map;
    }


    /**
     * Maps a tonemap mode code to a localized label: 0 contrast curve, 1 fast, 2 high quality, 3
     * gamma, 4 preset curve. Any other code, for example 7, gives the unknown string plus "-7".
     */
    private static String getAvailableToneMapModes(int tonemapMode) {
        switch (tonemapMode) {
            case 0:
                return MyApplication.get().getString(R.string.CONTRAST_CURVE);
            case 1:
                return MyApplication.get().getString(R.string.FAST);
            case 2:
                return MyApplication.get().getString(R.string.HIGH_QUALITY);
            case 3:
                return MyApplication.get().getString(R.string.GAMMA_VALUE);
            case 4:
                return MyApplication.get().getString(R.string.PRESET_CURVE);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + tonemapMode;
        }
    }

    /**
     * Latency -1 returns the unknown label without a suffix, and 0 means per-frame control. Any
     * other value, for example 4, returns unknown plus "-4", so positive frame counts are not
     * shown as numbers of frames.
     */
    private static String getSyncMaxLatency(int syncMaxLatency) {
        switch (syncMaxLatency) {
            case -1:
                return MyApplication.get().getString(R.string.unknown);
            case 0:
                return MyApplication.get().getString(R.string.PER_FRAME_CONTROL);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + syncMaxLatency;
        }
    }

    /**
     * Returns fixed English OFF or ON for OIS data modes 0 and 1, unlike most helpers, which use
     * string resources.
     */
    private static String getAvailableOisDataModes(int EO_DATA_MODE) {
        switch (EO_DATA_MODE) {
            case 0:
                return "OFF";
            case 1:
                return "ON";
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + EO_DATA_MODE;
        }
    }

    /**
     * Reuses the CONTROL_AF_MODE_OFF resource as the off label for lens shading map mode 0, and
     * the ON resource for 1.
     */
    private static String getAvailableLensShadingMapModes(int representationMode) {
        switch (representationMode) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.ON);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + representationMode;
        }
    }

    /**
     * Face detection code 0 is off, 1 is simple and 2 is full; anything else is shown as unknown
     * with its number.
     */
    private static String getAvailableFaceDetectModes(int faceDetectMode) {
        switch (faceDetectMode) {
            case 0:
                return MyApplication.get().getString(R.string.FACE_DETECT_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.FACE_DETECT_MODE_SIMPLE);
            case 2:
                return MyApplication.get().getString(R.string.FACE_DETECT_MODE_FULL);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + faceDetectMode;
        }
    }

    /**
     * Shading codes 0, 1 and 2 map to the off, fast and high-quality labels, with the AF off
     * resource serving as the generic off text.
     */
    private static String getShadingAvailableModes(int shading) {
        switch (shading) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.FAST);
            case 2:
                return MyApplication.get().getString(R.string.HIGH_QUALITY);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + shading;
        }
    }

    /**
     * The returned names are fixed English strings. The code set has gaps at 5 to 8 and at 16,
     * which fall through to unknown with the number, for example unknown plus "-16".
     */
    private static String getSensorReferenceIlluminant1(int constant) {
        switch (constant) {
            case 1:
                return "DAYLIGHT";
            case 2:
                return "FLUORESCENT";
            case 3:
                return "TUNGSTEN";
            case 4:
                return "FLASH";
            case 9:
                return "FINE_WEATHER";
            case 10:
                return "CLOUDY_WEATHER";
            case 11:
                return "SHADE";
            case 12:
                return "DAYLIGHT_FLUORESCENT";
            case 13:
                return "DAY_WHITE_FLUORESCENT";
            case 14:
                return "COOL_WHITE_FLUORESCENT";
            case 15:
                return "WHITE_FLUORESCENT";
            case 17:
                return "STANDARD_A";
            case 18:
                return "STANDARD_B";
            case 19:
                return "STANDARD_C";
            case 20:
                return "D55";
            case 21:
                return "D65";
            case 22:
                return "D75";
            case 23:
                return "D50";
            case 24:
                return "ISO_STUDIO_TUNGSTEN";
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + constant;
        }
    }

    /**
     * Code 0 yields the plain unknown label, 1 yields the realtime label, and any other code
     * yields unknown with its number.
     */
    private static String getSensorInfoTimestampSource(int sensorInfoTimestampSource) {
        switch (sensorInfoTimestampSource) {
            case 0:
                return MyApplication.get().getString(R.string.unknown);
            case 1:
                return MyApplication.get().getString(R.string.REALTIME);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + sensorInfoTimestampSource;
        }
    }

    /**
     * Color filter codes 0 to 4 give the Bayer or RGB layout names as fixed text; other codes give
     * unknown plus the number.
     */
    private static String getSensorInfoColorFilterArrangement(int color) {
        switch (color) {
            case 0:
                return "RGGB";
            case 1:
                return "GRBG";
            case 2:
                return "GBRG";
            case 3:
                return "BGGR";
            case 4:
                return "RGB";
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + color;

        }
    }

    /**
     * Test pattern codes 0 to 4 are consecutive, and 256 is a separate custom case; codes between
     * them fall to the default.
     */
    private static String getSensorAvailableTestPatternModes(int mode) {
        switch (mode) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.SOLID_COLOR);
            case 2:
                return MyApplication.get().getString(R.string.COLOR_BARS);
            case 3:
                return MyApplication.get().getString(R.string.COLOR_BARS_FADE_TO_GRAY);
            case 4:
                return MyApplication.get().getString(R.string.PN9);
            case 256:
                return MyApplication.get().getString(R.string.CUSTOM1);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + mode;
        }
    }

    /**
     * Cropping type 0 is center-only and 1 is freeform; other codes show with their number.
     */
    private static String getScalerCroppingType(int type) {
        switch (type) {
            case 0:
                return MyApplication.get().getString(R.string.CENTER_ONLY);
            case 1:
                return MyApplication.get().getString(R.string.FREEFORM);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + type;
        }
    }

    /**
     * Capability codes 0 to 12 each have a label, looked up at call time from the application
     * context.
     */
    private static String getRequestAvailableCapabilities(int focus) {
        switch (focus) {
            case 0:
                return MyApplication.get().getString(R.string.BACKWARD_COMPATIBLE);
            case 1:
                return MyApplication.get().getString(R.string.MANUAL_SENSOR);
            case 2:
                return MyApplication.get().getString(R.string.MANUAL_POST_PROCESSING);
            case 3:
                return MyApplication.get().getString(R.string.RAW);
            case 4:
                return MyApplication.get().getString(R.string.PRIVATE_REPROCESSING);
            case 5:
                return MyApplication.get().getString(R.string.READ_SENSOR_SETTINGS);
            case 6:
                return MyApplication.get().getString(R.string.BURST_CAPTURE);
            case 7:
                return MyApplication.get().getString(R.string.YUV_REPROCESSING);
            case 8:
                return MyApplication.get().getString(R.string.DEPTH_OUTPUT);
            case 9:
                return MyApplication.get().getString(R.string.CONSTRAINED_HIGH_SPEED_VIDEO);
            case 10:
                return MyApplication.get().getString(R.string.MOTION_TRACKING);
            case 11:
                return MyApplication.get().getString(R.string.LOGICAL_MULTI_CAMERA);
            case 12:
                return MyApplication.get().getString(R.string.MONOCHROME);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + focus;
        }
    }

    /**
     * Noise reduction codes 0 to 4 cover off, fast, high quality, minimal and zero shutter lag.
     */
    private static String getAvailableNoiseReductionModes(int sdk) {
        switch (sdk) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.FAST);
            case 2:
                return MyApplication.get().getString(R.string.HIGH_QUALITY);
            case 3:
                return MyApplication.get().getString(R.string.NOISE_REDUCTION_MODE_MINIMAL);
            case 4:
                return MyApplication.get().getString(R.string.NOISE_REDUCTION_MODE_ZERO_SHUTTER_LAG);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + sdk;
        }

    }

    /**
     * Accepts a boxed Integer so a missing key value becomes the plain unknown label instead of an
     * unboxing failure; 0 and 1 return fixed English names.
     */
    private static String getCameraSensorSyncType(Integer info) {
        if (info == null) {
            return MyApplication.get().getString(R.string.unknown);

        }

        switch (info) {
            case 0:
                return "APPROXIMATE";
            case 1:
                return "CALIBRATED";
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + info;
        }
    }

    /**
     * A null reference gives the unknown label; 0 is the primary camera and 1 is the gyroscope.
     */
    private static String getLensPoseReference(Integer reference) {
        if (reference == null) {
            return MyApplication.get().getString(R.string.unknown);
        }
        switch (reference) {

            case 0:
                return MyApplication.get().getString(R.string.PRIMARY_CAMERA);
            case 1:
                return MyApplication.get().getString(R.string.GYROSCOPE);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + reference;
        }
    }

    /**
     * Null-tolerant like the other Integer helpers; calibration codes 0 to 2 give uncalibrated,
     * approximate or calibrated.
     */
    private static String getFocusDistanceCalibration(Integer focusDistanceCalibration) {
        if (focusDistanceCalibration == null) {
            return MyApplication.get().getString(R.string.unknown);
        }

        switch (focusDistanceCalibration) {
            case 0:
                return MyApplication.get().getString(R.string.UNCALIBRATED);
            case 1:
                return MyApplication.get().getString(R.string.APPROXIMATE);
            case 2:
                return MyApplication.get().getString(R.string.CALIBRATED);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + focusDistanceCalibration;
        }

    }

    /**
     * Optical stabilization has only off (0) and on (1) labels.
     */
    private static String getAvailableOpticalStabilization(int representationMode) {
        switch (representationMode) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.ON);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + representationMode;
        }
    }

    /**
     * Hot pixel codes 0 to 2 map to the off, fast and high-quality labels.
     */
    private static String getAvailableHotPixelModes(int aberrationMode) {
        switch (aberrationMode) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.FAST);
            case 2:
                return MyApplication.get().getString(R.string.HIGH_QUALITY);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + aberrationMode;
        }
    }

    /**
     * Edge codes 0 to 3 add zero shutter lag to the usual off, fast and high-quality set.
     */
    private static String getAvailableEdgeModes(int edge) {
        switch (edge) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.FAST);
            case 2:
                return MyApplication.get().getString(R.string.HIGH_QUALITY);
            case 3:
                return MyApplication.get().getString(R.string.ZERO_SHUTTER_LAG);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + edge;
        }
    }

    /**
     * Case labels are the CameraCharacteristics distortion correction constants, and the names
     * returned are fixed English text. The method is reached only from the API 28 block above.
     */
    private static String getCorrectionAvailableModes(int mode) {
        switch (mode) {
            case CameraCharacteristics.DISTORTION_CORRECTION_MODE_OFF:
                return "OFF";
            case CameraCharacteristics.DISTORTION_CORRECTION_MODE_FAST:
                return "FAST";
            case CameraCharacteristics.DISTORTION_CORRECTION_MODE_HIGH_QUALITY:
                return "HIGH_QUALITY";
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + mode;

        }


    }

    /**
     * AWB codes 0 to 8 run from off and auto through the fixed illuminant presets to shade.
     */
    private static String getAwbAvailableModes(int focus) {
        switch (focus) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.AUTO);
            case 2:
                return MyApplication.get().getString(R.string.INCANDESCENT);
            case 3:
                return MyApplication.get().getString(R.string.FLUORESCENT);
            case 4:
                return MyApplication.get().getString(R.string.WARM_FLUORESCENT);
            case 5:
                return MyApplication.get().getString(R.string.DAYLIGHT);
            case 6:
                return MyApplication.get().getString(R.string.CLOUDY_DAYLIGHT);
            case 7:
                return MyApplication.get().getString(R.string.CONTROL_AWB_MODE_TWILIGHT);
            case 8:
                return MyApplication.get().getString(R.string.SHADE);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + focus;
        }
    }

    /**
     * Video stabilization has only off (0) and on (1) labels.
     */
    private static String getVideoStabilizationModes(int mode) {
        switch (mode) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.ON);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + mode;
        }

    }

    /**
     * Scene codes 0 to 18 are consecutive, so every value in that range has its own label, and any
     * other code shows with its number.
     */
    private static String getAvailableSceneModes(int mode) {
        switch (mode) {
            case 0:
                return MyApplication.get().getString(R.string.DISABLED);
            case 1:
                return MyApplication.get().getString(R.string.FACE_PRIORITY);
            case 2:
                return MyApplication.get().getString(R.string.ACTION);
            case 3:
                return MyApplication.get().getString(R.string.PORTRAIT);
            case 4:
                return MyApplication.get().getString(R.string.LANDSCAPE);
            case 5:
                return MyApplication.get().getString(R.string.NIGHT);
            case 6:
                return MyApplication.get().getString(R.string.NIGHT_PORTRAIT);
            case 7:
                return MyApplication.get().getString(R.string.THEATRE);
            case 8:
                return MyApplication.get().getString(R.string.BEACH);
            case 9:
                return MyApplication.get().getString(R.string.SNOW);
            case 10:
                return MyApplication.get().getString(R.string.SUNSET);
            case 11:
                return MyApplication.get().getString(R.string.STEADYPHOTO);
            case 12:
                return MyApplication.get().getString(R.string.FIREWORKS);
            case 13:
                return MyApplication.get().getString(R.string.SPORTS);
            case 14:
                return MyApplication.get().getString(R.string.PARTY);
            case 15:
                return MyApplication.get().getString(R.string.CANDLELIGHT);
            case 16:
                return MyApplication.get().getString(R.string.BARCODE);
            case 17:
                return MyApplication.get().getString(R.string.HIGH_SPEED_VIDEO);
            case 18:
                return MyApplication.get().getString(R.string.HDR);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + mode;
        }

    }

    /**
     * Control mode codes 0 to 3 cover off, auto, scene mode and off-keep-state.
     */
    private static String getAvailableModes(int mode) {
        switch (mode) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.AUTO);
            case 2:
                return MyApplication.get().getString(R.string.MODE_USE_SCENE_MODE);
            case 3:
                return MyApplication.get().getString(R.string.OFF_KEEP_STATE);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + mode;
        }
    }

    /**
     * Effect codes 0 to 8 are consecutive, from off through mono, negative and the other filters
     * to aqua.
     */
    private static String getAvailableEffects(int effect) {
        switch (effect) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.MONO);
            case 2:
                return MyApplication.get().getString(R.string.NEGATIVE);
            case 3:
                return MyApplication.get().getString(R.string.SOLARIZE);
            case 4:
                return MyApplication.get().getString(R.string.SEPIA);
            case 5:
                return MyApplication.get().getString(R.string.POSTERIZE);
            case 6:
                return MyApplication.get().getString(R.string.WHITEBOARD);
            case 7:
                return MyApplication.get().getString(R.string.BLACKBOARD);
            case 8:
                return MyApplication.get().getString(R.string.AQUA);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + effect;
        }
    }


    /**
     * AF codes 0 to 5 are mapped. In the AF summary row each result is followed by a comma, so a
     * label containing a comma would blur the separation.
     */
    private static String getAfAvailableModes(int focus) {
        switch (focus) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.AUTO);
            case 2:
                return MyApplication.get().getString(R.string.MACRO);
            case 3:
                return MyApplication.get().getString(R.string.CONTINUOUS_VIDEO);
            case 4:
                return MyApplication.get().getString(R.string.CONTINUOUS_PICTURE);
            case 5:
                return MyApplication.get().getString(R.string.EDOF);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + focus;

        }
    }


    /**
     * AE codes 0 to 5 cover off, on and the flash variants.
     */
    private static String getAeAvailableModes(int mode) {
        switch (mode) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.ON);
            case 2:
                return MyApplication.get().getString(R.string.ON_AUTO_FLASH);
            case 3:
                return MyApplication.get().getString(R.string.ON_ALWAYS_FLASH);
            case 4:
                return MyApplication.get().getString(R.string.ON_AUTO_FLASH_REDEYE);
            case 5:
                return MyApplication.get().getString(R.string.ON_EXTERNAL_FLASH);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + mode;
        }
    }

    /**
     * Code 0 is the localized off label and 3 is auto, while 1 and 2 return fixed "50HZ" and
     * "60HZ".
     */
    private static String getAntiBandingModes(int banding) {
        switch (banding) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return "50HZ";
            case 2:
                return "60HZ";

            case 3:
                return MyApplication.get().getString(R.string.AUTO);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + banding;
        }
    }

    /**
     * Aberration codes 0 to 2 map to the off, fast and high-quality labels.
     */
    private static String getAberrationModes(int aberrationMode) {
        switch (aberrationMode) {
            case 0:
                return MyApplication.get().getString(R.string.CONTROL_AF_MODE_OFF);
            case 1:
                return MyApplication.get().getString(R.string.FAST);
            case 2:
                return MyApplication.get().getString(R.string.HIGH_QUALITY);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + aberrationMode;
        }
    }

    /**
     * Null facing gives the unknown label. Otherwise 0 is front, 1 is rear and 2 is external, so
     * for example camera index 1 with facing 0 shows as "2 - " followed by the front_camera text.
     */
    private static String getFacing(Integer facing) {
        if (facing == null) return MyApplication.get().getString(R.string.unknown);

        switch (facing) {
            case 0:
                return MyApplication.get().getString(R.string.front_camera);
            case 1:
                return MyApplication.get().getString(R.string.rear_camera);
            case 2:
                return MyApplication.get().getString(R.string.external_camera);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + facing;
        }
    }

    /**
     * Used for the hardware level row. The numbering is not in capability order: 0 is LIMITED, 1
     * FULL, 2 LEGACY, 3 LEVEL_3 and 4 EXTERNAL, and null gives the unknown label.
     */
    private static String getLevel(Integer level) {
        if (level == null) return MyApplication.get().getString(R.string.unknown);

        switch (level) {
            case 0:
                return MyApplication.get().getString(R.string.LIMITED);
            case 1:
                return MyApplication.get().getString(R.string.FULL);
            case 2:
                return MyApplication.get().getString(R.string.LEGACY);
            case 3:
                return MyApplication.get().getString(R.string.LEVEL_3);
            case 4:
                return MyApplication.get().getString(R.string.EXTERNAL);
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + level;
        }
    }

    /**
     * Maps output format codes to the matching image format constant names used in the formats
     * summary row. Two very large codes are matched as hex literals. Codes not listed show as
     * unknown with the decimal number, which appears between commas in that row.
     */
    private static String getFormat(int format) {
        switch (format) {
            case 4:
                return "RGB_565";
            case 16:
                return "NV16";
            case 17:
                return "NV21";
            case 20:
                return "YUY2";
            case 32:
                return "RAW_SENSOR";
            case 34:
                return "PRIVATE";
            case 35:
                return "YUV_420_888";
            case 36:
                return "RAW_PRIVATE";
            case 37:
                return "RAW10";
            case 38:
                return "RAW12";
            case 39:
                return "YUV_422_888";
            case 40:
                return "YUV_444_888";
            case 41:
                return "FLEX_RGB_888";
            case 42:
                return "FLEX_RGBA_8888";
            case 256:
                return "JPEG";
            case 257:
                return "DEPTH_POINT_CLOUD";
            case 0x32315659:
                return "YV12";
            case 0x44363159:
                return "DEPTH16";
            default:
                return MyApplication.get().getString(R.string.unknown) + "-" + format;
        }
    }

}
