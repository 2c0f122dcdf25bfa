/*
 * Simulates activity on demo devices by rewriting their items in the store on fixed timers. Each
 * of six interval streams reads one item by id, changes one attribute and hands the result to
 * saveItem. createObservable merges a one-off read of the repository's item list with these
 * streams and drops every element, so subscribers never receive items and the effect lies only in
 * the saves. Because interval streams never complete, the merged stream ends only on an error.
 */
package com.daldanex.sync;

import io.reactivex.Single;

import com.daldanex.config3.ImmutablePlatform;
import com.daldanex.config3.ImmutablePlatformSync;
import com.daldanex.config3.Item;
import com.daldanex.converters.ValueConverterRegistry;
import com.daldanex.model.GeoLocation;
import com.daldanex.model.ItemAttribute;
import com.daldanex.model.SwitchState;
import com.daldanex.model.TimedValue;
import com.daldanex.usecase.base.BaseObservableUseCase;
import com.daldanex.usecase.base.UseCaseDependencies;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

public final class SyncDemoItemsTask extends BaseObservableUseCase<ImmutablePlatformSync> {
    /**
     * The two end points differ only in latitude, by 0.012, so the simulated location moves along
     * a north–south line.
     */
    private static final GeoLocation COORDS_START = GeoLocation.ofLatLng(40.783435, -73.966249);
    private static final GeoLocation COORDS_END = GeoLocation.ofLatLng(40.795435, -73.966249);
    /** Reads the text form "latitude,longitude" as the location the attribute holds. */
    private static final ValueConverterRegistry CONVERTERS = new ValueConverterRegistry();
    /**
     * Only its id is used, to list the repository's items.
     */
    private final ImmutablePlatform repository;
    /**
     * Built per instance, with lambdas bound to this instance; the intervals start no timers until
     * subscribed, and each first fires after one full period (25, 30, 20, 10, 5 and 30 s). The
     * last stream passes its tick count on so moveCoordinates can place the point.
     */
    private final io.reactivex.Observable<Item>[] demoObservables = new io.reactivex.Observable[]{
        io.reactivex.Observable.interval(25, TimeUnit.SECONDS).flatMapSingle(ignored -> observeItem("z-demo-platform.sensor-motion-living-room").map(this::toggleSensor)),
        io.reactivex.Observable.interval(30, TimeUnit.SECONDS).flatMapSingle(ignored -> observeItem("z-demo-platform.switch-light-ambient").map(this::toggleLight)),
        io.reactivex.Observable.interval(20, TimeUnit.SECONDS).flatMapSingle(ignored -> observeItem("z-demo-platform.switch-light-bedroom").map(this::toggleLight)),
        io.reactivex.Observable.interval(10, TimeUnit.SECONDS).flatMapSingle(ignored -> observeItem("z-demo-platform.switch-light-living-room").map(this::toggleLight)),
        io.reactivex.Observable.interval(5, TimeUnit.SECONDS).flatMapSingle(ignored -> observeItem("z-demo-platform.power-current").map(item -> randomPower(item, 0, 3000))),
        io.reactivex.Observable.interval(30, TimeUnit.SECONDS).flatMapSingle(number -> observeItem("z-demo-platform.coordinates-john").map(item -> moveCoordinates(number, item, COORDS_START, COORDS_END)))
    };

    public SyncDemoItemsTask(ImmutablePlatform repository, UseCaseDependencies dependencies) {
        super("sync-demo-items", dependencies);
        this.repository = repository;
    }

    @Override
    protected io.reactivex.Observable<ImmutablePlatformSync> createObservable() {
        // ignoreElements drops all items and toObservable restores the Observable type, leaving
        // only the terminal signal.
        return io.reactivex.Observable.merge(lazyObservable(), fetchAllDemoObservables())
            .ignoreElements()
            .toObservable();
    }

    private io.reactivex.Observable<Item> lazyObservable() {
        return store.getItemList(repository.getId())
            .flatMapObservable(io.reactivex.Observable::fromIterable);
    }

    private io.reactivex.Observable<Item> fetchAllDemoObservables() {
        // All six streams run at once, and flatMapSingle does not wait for one save to finish
        // before starting the next, so saves from different streams can overlap.
        return io.reactivex.Observable.mergeArray(demoObservables)
            .flatMapSingle(this::saveItem);
    }

    private Single<Item> observeItem(String itemId) {
        return store.getItem(itemId);
    }

    private Single<Item> saveItem(Item item) {
        return store.saveItem(item);
    }

    private Item toggleLight(Item item) {
        // Anything other than ON, including a missing value, becomes ON; ON becomes OFF.
        final SwitchState value = Objects.equals(item.getValue(ItemAttribute.SWITCH_STATE), SwitchState.ON) ? SwitchState.OFF : SwitchState.ON;
        return item.with(ItemAttribute.SWITCH_STATE, TimedValue.of(value));
    }

    private Item toggleSensor(Item item) {
        final SwitchState value = Objects.equals(item.getValue(ItemAttribute.BINARY_SENSOR_STATE), SwitchState.ON) ? SwitchState.OFF : SwitchState.ON;
        return item.with(ItemAttribute.BINARY_SENSOR_STATE, TimedValue.of(value));
    }

    private Item randomPower(Item item, int min, int max) {
        // The random integer is drawn with both ends included, so 0 and 3000 allow 3001 values,
        // and is stored as a double.
        return item.with(ItemAttribute.ENERGY_METER_STATE, TimedValue.of((double) randomInt(min, max)));
    }

    // Moves back and forth along the line through start and end, 5 % of their distance per tick.
    private Item moveCoordinates(long tick, Item item, GeoLocation start, GeoLocation end) {
        // The position repeats every 100 ticks: coeff climbs from 0 to 50 and falls back. For tick
        // 19, mod is 20 and coeff 20, so the factor 0.05 × 20 = 1.0 lands exactly on end; tick 49
        // gives coeff 50, 2.5 times the distance; tick 50 gives mod 51 and coeff 49; tick 99 gives
        // coeff 0, back at start.
        final long mod = (tick + 1) % 100;
        final long coeff = mod > 50L ? 100L - mod : mod;
        // Locale.US forces a '.' decimal point, so a comma-decimal locale cannot add commas to the
        // "latitude,longitude" text; 7 decimals are written.
        final String location = String.format(Locale.US, "%.7f,%.7f",
            start.getLatitude() + (end.getLatitude() - start.getLatitude()) * 0.05 * coeff,
            start.getLongitude() + (end.getLongitude() - start.getLongitude()) * 0.05 * coeff);

        return item.with(ItemAttribute.LOCATION_COORDINATES, TimedValue.of(CONVERTERS.toValue(location, GeoLocation.class)));
    }

    private int randomInt(int min, int max) {
        // nextInt excludes its upper bound, so max + 1 makes max reachable.
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }
}
