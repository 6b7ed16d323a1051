/*
 * Sends the hot-zone GET requests. Each method builds its URL through HttpUrlBuilder, wraps the
 * caller's BaseIF in a listener, has Gson parse the reply into the method's entity type, and adds
 * the request to HttpManager's shared queue. Every reply passes the same check: code "0" goes to
 * onSuccess, any other code becomes a VolleyEntity carrying the server's code and message, and a
 * null reply reaches onFailed as null. With a null listener the request is still sent, but nothing
 * is delivered.
 */
package com.dramerio.model.hotzoneanalysis.http;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.dramerio.model.hotzoneanalysis.http.entity.BackImageEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotDeviceListEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotMapEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotStoresEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.HotZoneEntity;
import com.dramerio.model.hotzoneanalysis.http.entity.PeopleCountEntity;
import com.dramerio.model.thridpart.volley.BaseIF;
import com.dramerio.model.thridpart.volley.BaseRequestDao;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.VolleyEntity;

public class CHotAnalysisHttpImpl implements BaseRequestDao {


    @Override
    public void cancelRequestCode(int requestcode) {
        // The class holds no state of its own, so cancellation goes straight to the shared
        // HttpManager.
        HttpManager.getInstance().cancelRequestCode(requestcode);
    }

    /**
     * Fetches the background image for the device identified by sn.
     */
    public void reqeustBackImage(String sn, final BaseIF<BackImageEntity> listener) {
        HttpRequest<BackImageEntity> request = new HttpRequest<BackImageEntity>(new HttpRequest.RequestListener<BackImageEntity>() {
            @Override
            public void onRequestSuccess(BackImageEntity response) {
                if (listener != null) {
                    if (response != null) {
                        // The literal goes first so a null code falls to the failure branch
                        // instead of throwing.
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            // Routed through this listener's own onRequestFailed so the
                            // null-listener check lives in one place.
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        // Callers' onFailed must accept a null VolleyEntity, which arrives when
                        // the body parsed to nothing.
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlreqeustBackImage(sn);
        // The anonymous TypeToken subclass keeps the full type at runtime so Gson can build the
        // right entity.
        Request<BackImageEntity> get_request = request.createGsonRequestByGet(url, null, null, new TypeToken<BackImageEntity>() {
        });
        // The request runs asynchronously; this method returns before any callback fires.
        HttpManager.getInstance().getRequestQueue().add(get_request);
    }


    /**
     * Fetches the hot devices of one store. The builder adds the store id and a fixed type
     * parameter.
     */
    public void reqeustGetAllHotDeviceByStoreId(String storeid, final BaseIF<HotDeviceListEntity> listener) {
        HttpRequest<HotDeviceListEntity> request = new HttpRequest<HotDeviceListEntity>(new HttpRequest.RequestListener<HotDeviceListEntity>() {
            @Override
            public void onRequestSuccess(HotDeviceListEntity response) {
                if (listener != null) {
                    if (response != null) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlAllHotDeviceByStoreId(storeid);
        Request<HotDeviceListEntity> get_request = request.createGsonRequestByGet(url, null, null, new TypeToken<HotDeviceListEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(get_request);
    }


    /**
     * Fetches the point areas set up for the device sn, using the same reply handling as above.
     */
    public void reqeustGetPointArea(String sn, final BaseIF<HotZoneEntity> listener) {
        HttpRequest<HotZoneEntity> request = new HttpRequest<HotZoneEntity>(new HttpRequest.RequestListener<HotZoneEntity>() {
            @Override
            public void onRequestSuccess(HotZoneEntity response) {
                if (listener != null) {
                    if (response != null) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlGetPointArea(sn);
        Request<HotZoneEntity> get_request = request.createGsonRequestByGet(url, null, null, new TypeToken<HotZoneEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(get_request);
    }


    /**
     * Fetches people counts for device sn over a date range at the given step.
     */
    public void reqeustGetPeopleCount(String sn, String step,
                                      String start_time, String end_time,
                                      final BaseIF<PeopleCountEntity> listener) {
        HttpRequest<PeopleCountEntity> request = new HttpRequest<PeopleCountEntity>(new HttpRequest.RequestListener<PeopleCountEntity>() {
            @Override
            public void onRequestSuccess(PeopleCountEntity response) {
                if (listener != null) {
                    if (response != null) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        // start_time and end_time should carry only the day part, because the builder appends the
        // time of day to each.
        String url = HttpUrlBuilder.getInstance().builderUrlGetPeopleCount(sn, step,start_time,end_time);
        Request<PeopleCountEntity> get_request = request.createGsonRequestByGet(url, null, null, new TypeToken<PeopleCountEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(get_request);
    }


    /**
     * Fetches heat-map data for device sn over a date range, which is widened to whole days the
     * same way.
     */
    public void reqeustGetHotMap(String sn,String start_time, String end_time,final BaseIF<HotMapEntity> listener) {
        HttpRequest<HotMapEntity> request = new HttpRequest<HotMapEntity>(new HttpRequest.RequestListener<HotMapEntity>() {
            @Override
            public void onRequestSuccess(HotMapEntity response) {
                if (listener != null) {
                    if (response != null) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlGetHotMap(sn,start_time, end_time);
        Request<HotMapEntity> get_request = request.createGsonRequestByGet(url, null, null, new TypeToken<HotMapEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(get_request);
    }


    /**
     * Fetches all hot-zone stores. The URL carries only the common parameters, so the result
     * depends on the user token.
     */
    public void reqeustGetAllHotStores(final BaseIF<HotStoresEntity> listener) {
        HttpRequest<HotStoresEntity> request = new HttpRequest<HotStoresEntity>(new HttpRequest.RequestListener<HotStoresEntity>() {
            @Override
            public void onRequestSuccess(HotStoresEntity response) {
                if (listener != null) {
                    if (response != null) {
                        if ("0".equals(response.getCode())) {
                            listener.onSuccess(response);
                        } else {
                            onRequestFailed(new VolleyEntity(response.getCode(), response.getMsg()));
                        }
                    } else {
                        onRequestFailed(null);
                    }
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity volleyEntity) {
                if (listener != null) {
                    listener.onFailed(volleyEntity);
                }
            }
        });
        String url = HttpUrlBuilder.getInstance().builderUrlAllHotStores();
        Request<HotStoresEntity> get_request = request.createGsonRequestByGet(url, null, null, new TypeToken<HotStoresEntity>() {
        });
        HttpManager.getInstance().getRequestQueue().add(get_request);
    }

}
