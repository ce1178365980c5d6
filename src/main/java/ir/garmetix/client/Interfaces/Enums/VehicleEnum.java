/*
 * Two-way mapping between vehicle constants and fixed integer codes, with one parse method for
 * each direction.
 */
package ir.garmetix.client.Interfaces.Enums;

public enum VehicleEnum {
    PickupTruck,
    MotorCycle,
    Riding,
    Bus,
    Truck;

    /**
     * Only 1827 to 1830 pick specific constants; any other code falls to Truck, so parse(9999) and
     * parse(1837) both give Truck.
     */
    public static VehicleEnum parse(int value){
        switch (value){
            case 1827:
                return PickupTruck;
            case 1828:
                return MotorCycle;
            case 1829:
                return Riding;
            case 1830:
                return Bus;
            default:
                return Truck;
        }
    }

    /**
     * Truck takes the default branch and yields 1837, which the int parse maps back to Truck
     * through its own default, so every constant round-trips. A null argument throws
     * NullPointerException at the switch.
     */
    public static int parse(VehicleEnum value){
        switch (value){
            case PickupTruck:
                return 1827;
            case MotorCycle:
                return 1828;
            case Riding:
                return 1829;
            case Bus:
                return 1830;
            default:
                return 1837;
        }
    }
}
